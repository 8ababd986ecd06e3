/*
 * Adds nothing to CaptchaCodeGenerator, and its private constructor blocks making instances.
 */
package captcha;

import utils.CaptchaCodeGenerator;

/** The local image code under the name the add-user form uses for it. */
public class CaptchaGenerator extends CaptchaCodeGenerator {

    private CaptchaGenerator() {
    }
}
