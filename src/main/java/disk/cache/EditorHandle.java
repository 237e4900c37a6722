/*
 * Closes its wrapped Editor when closed, so the editor fits try-with-resources.
 */
package disk.cache;

public final class EditorHandle implements AutoCloseable {
    public final Editor editor;

    public EditorHandle(Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void close() {
        editor.close();
    }
}
