// Stand-in for a shortened Glide helper: trace-section labels and names of output targets.
package com.bumptech.glide;

import java.util.ArrayList;
import java.util.List;

public final class d_2 {
    /** A trace section label, cut to the 127 characters a trace accepts. */
    public static String p(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }

    /** Names of the target bits: 1 PREVIEW, 2 VIDEO_CAPTURE, 4 IMAGE_CAPTURE, joined by "|". */
    public static String g(int targets) {
        List<String> names = new ArrayList<>();
        if ((targets & 1) != 0) names.add("PREVIEW");
        if ((targets & 2) != 0) names.add("VIDEO_CAPTURE");
        if ((targets & 4) != 0) names.add("IMAGE_CAPTURE");
        return String.join("|", names);
    }
}
