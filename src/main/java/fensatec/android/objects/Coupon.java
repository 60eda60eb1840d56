/*
 * Holds a coupon's three integer fields, Status, IsPercent and Discount, each written through a
 * setter.
 */
package fensatec.android.objects;

/**
 * Phiếu giảm giá
 */
public class Coupon {
	private int Status;
	private int IsPercent;
	private int Discount;

	public void setStatus(int status) {
		Status = status;
	}

	public void setIsPercent(int isPercent) {
		IsPercent = isPercent;
	}

	public void setDiscount(int discount) {
		Discount = discount;
	}
}
