/*
 * Declares a two-method contract for switching something on and off.
 */
package github.nisrulz.lantern;

public interface FlashController {
    void on();

    void off();
}
