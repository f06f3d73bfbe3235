package repository;

/**
 * The device repository that the component hands, with the push token store, to the app module's
 * device and token bindings; no caller in the tree calls a member of it.
 */
public interface DeviceRepository {
}
