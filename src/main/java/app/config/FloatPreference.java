/*
 * Binds one AppConfig key to a Float value through TypedSetting, with 1f as the value read before
 * any write.
 */
package app.config;

import core.TypedSetting;

/** A number setting of AppConfig (rates and multipliers); it reads 1 until written. */
public class FloatPreference extends TypedSetting<Float> {

    public FloatPreference(String key) {
        super(key, 1f);
    }
}
