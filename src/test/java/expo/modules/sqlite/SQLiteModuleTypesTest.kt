/*
 * Compares what each SQLite module type function returns with typeOf of the expected Kotlin type,
 * and checks that the constructor function builds a NativeStatement.
 */
package expo.modules.sqlite

import org.junit.Assert.*
import org.junit.Test
import kotlin.reflect.typeOf

class SQLiteModuleTypesTest {
    @Test
    fun descriptorsGiveTheirTypesAndTheConstructorMakesAStatement() {
        assertEquals(typeOf<NativeStatement>(), SQLiteModuleFunctionType1())
        assertEquals(typeOf<NativeDatabase>(), SQLiteModuleAsyncFunctionType11())
        assertEquals(typeOf<Boolean>(), SQLiteModuleFunctionType5())
        assertEquals(typeOf<Map<String, ByteArray>>(), SQLiteModuleAsyncFunctionType4())
        assertEquals(typeOf<Map<String, Any>>(), SQLiteModuleFunctionType3())
        // Only the class of the result is asserted, so the content of the argument array plays no
        // part in this check.
        assertTrue(SQLiteModuleConstructor1(arrayOf("ignored")) is NativeStatement)
    }
}
