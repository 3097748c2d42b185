// Stand-in for the old support library's ResourcesCompat (com.android.support:support-v4, not served):
// ShowcaseView 5.4.3 loads its button drawable through it. Only the member ShowcaseView calls.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        // Always passes the theme, unlike the support library, which drops it below API 21.
        return res.getDrawable(id, theme);
    }
}
