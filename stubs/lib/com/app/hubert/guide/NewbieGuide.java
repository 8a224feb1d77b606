// Stand-in for NewbieGuide (not served here): shows guide pages as a plain overlay over the activity's content.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
