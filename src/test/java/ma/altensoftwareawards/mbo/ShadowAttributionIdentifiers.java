package ma.altensoftwareawards.mbo;

import android.content.Context;

import com.facebook.internal.AttributionIdentifiers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Facebook SDK looks up the Play-services advertising id, which Robolectric can't serve (the
 * SDK fails on the null binder): no id is returned instead.
 */
@Implements(AttributionIdentifiers.class)
public class ShadowAttributionIdentifiers {
    @Implementation
    protected static AttributionIdentifiers getAttributionIdentifiers(Context context) {
        return new AttributionIdentifiers();
    }
}
