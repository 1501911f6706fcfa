package github.nisrulz.lantern;

/**
 * The interface display light controller which provide a template for the
 * controllers which controls or manage the display light in android devices
 */
interface DisplayLightController {

    void requestSystemWritePermission();

    void cleanup();
}
