package app.rest.response;

/**
 * ItemListResponse (a DeviceInfo list) under the name the pos-device call returns.
 */
public class PosDeviceListResponse extends ItemListResponse {
}
