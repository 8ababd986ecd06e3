/*
 * Adds nothing to CaptchaCodeGenerator; its private constructor means no instance can be created
 * from outside.
 */
package helper;

import utils.CaptchaCodeGenerator;

/** The register form's local image code under the name one register screen uses for it. */
public class CaptchaCache extends CaptchaCodeGenerator {

    private CaptchaCache() {
    }
}
