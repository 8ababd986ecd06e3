/*
 * Gson TypeToken subclass capturing PersonalConfig as a generic deserialization target.
 */
package com.alpha.common.ui.fragment.discount;

import com.alpha.origin.entity.personal.PersonalConfig;
import com.google.gson.reflect.TypeToken;

class DiscountTaskChildPresenter$3 extends TypeToken<PersonalConfig> {
}
