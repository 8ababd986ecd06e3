package helper;

import support.CommonUtils;

/** The same screen helpers as {@link CommonUtils}, under the name MainActivityX imports. */
public class UiUtils extends CommonUtils {
}
