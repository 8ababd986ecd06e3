/*
 * Adds nothing; its getInstance still returns the shared CaptchaCodeGenerator.
 */
package utils;

/** The register form's local image code under the name one register screen uses for it. */
public class CaptchaProvider extends CaptchaCodeGenerator {

    private CaptchaProvider() {
    }
}
