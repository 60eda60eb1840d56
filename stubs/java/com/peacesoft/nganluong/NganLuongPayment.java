// Stand-in for the NganLuong mobile checkout SDK's payment description
// (com.peacesoft.nganluong.NganLuongPayment): only the setters ThanhToanVNDActivity calls.
package com.peacesoft.nganluong;

import java.util.ArrayList;

public class NganLuongPayment {
	String recipient, methodName, orderCode;
	ArrayList<NganLuongItem> items = new ArrayList<NganLuongItem>();

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void addItem(NganLuongItem item) {
		items.add(item);
	}
}
