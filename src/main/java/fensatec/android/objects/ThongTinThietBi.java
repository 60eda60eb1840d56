/*
 * Device details sent at login: user id, model, firmware version, manufacturer and an IP address.
 * They are exposed through accessors that store and return values unchanged.
 */
package fensatec.android.objects;

/**
 * Thông tin thiết bị gửi lên server khi đăng nhập
 */
public class ThongTinThietBi {
	/**
	 * UserId stays 0 until setUserId is called.
	 */
	private int UserId;
	private String Model;
	private String FirmwareVersion;
	private String Manufacture;
	private String IpAdress;

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getFirmwareVersion() {
		return FirmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		FirmwareVersion = firmwareVersion;
	}

	public String getManufacture() {
		return Manufacture;
	}

	public void setManufacture(String manufacture) {
		Manufacture = manufacture;
	}

	public String getIpAdress() {
		return IpAdress;
	}
}
