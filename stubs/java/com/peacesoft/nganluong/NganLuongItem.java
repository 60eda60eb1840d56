// Stand-in for the NganLuong mobile checkout SDK's order line
// (com.peacesoft.nganluong.NganLuongItem): only the setters ThanhToanVNDActivity calls.
package com.peacesoft.nganluong;

public class NganLuongItem {
	String name;
	int quantity, amount;

	public void setName(String name) {
		this.name = name;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
