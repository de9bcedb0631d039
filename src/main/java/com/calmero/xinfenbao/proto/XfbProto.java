// Request builders for the backend's POST …/api/restapi/index: each carries qt (module), cm (command) and its arguments.
package com.calmero.xinfenbao.proto;

import com.calmero.xinfenbao.commonlib.net.http.RequestParams;

/**
 * These methods only build parameters; the caller sends them, for example with
 * SyncHttpClient.post.
 */
public class XfbProto {
	public static final int SUCCESSCODE = 0;

	/**
	 * kv is read as name, value pairs. ("phone", "x", "sid", null) yields qt, cm, phone=x and
	 * leaves out sid. A trailing name with no value is ignored because the loop needs i + 1 <
	 * length.
	 */
	private static RequestParams build(String qt, String cm, String... kv) {
		RequestParams params = new RequestParams();
		params.put("qt", qt);
		params.put("cm", cm);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			// A null value drops its name too, so an optional argument can be passed as null.
			if (kv[i + 1] != null) {
				params.put(kv[i], kv[i + 1]);
			}
		}
		return params;
	}

	/**
	 * phid and sid may be null, and are then left out of the body.
	 */
	public static RequestParams login(String phone, String password, String phid, String sid) {
		return build("member", "login", "phone", phone, "password", password, "phid", phid, "sid", sid);
	}

	public static RequestParams update(String appver) {
		return build("app", "update", "appver", appver);
	}

	/**
	 * invitecode may be null to register without one.
	 */
	public static RequestParams regiest(String phone, String password, String code, String invitecode) {
		return build("member", "register", "phone", phone, "password", password, "code", code, "invitecode", invitecode);
	}

	/**
	 * Same module, command and keys as getPwdBackRecaptcha: both give identical parameters for the
	 * same arguments, and only the caller's type value separates the uses.
	 */
	public static RequestParams regverify(String phone, String type) {
		return build("sms", "send", "phone", phone, "type", type);
	}

	public static RequestParams getPwdBackRecaptcha(String phone, String type) {
		return build("sms", "send", "phone", phone, "type", type);
	}

	/**
	 * Names the member by mid instead of by phone number.
	 */
	public static RequestParams getRecaptcha(String mid, String type) {
		return build("sms", "send", "mid", mid, "type", type);
	}

	public static RequestParams findBackPwd(String phone, String password, String code) {
		return build("member", "findpwd", "phone", phone, "password", password, "code", code);
	}

	/**
	 * The new password goes under the key "password", the same key login and register use.
	 */
	public static RequestParams updatePwd(String mid, String phone, String code, String newPwd) {
		return build("member", "updpwd", "mid", mid, "phone", phone, "code", code, "password", newPwd);
	}

	/**
	 * The old and new pay passwords go under oldpaypwd and paypwd. idcard and code are dropped
	 * when null.
	 */
	public static RequestParams updPayPwd(String mid, String oldPwd, String newPwd, String idcard, String code) {
		return build("member", "updpaypwd", "mid", mid, "oldpaypwd", oldPwd, "paypwd", newPwd, "idcard", idcard, "code", code);
	}

	public static RequestParams sharedDetail(String mid) {
		return build("member", "benefit", "mid", mid);
	}

	public static RequestParams repaymenthome(String mid) {
		return build("repay", "home", "mid", mid);
	}

	public static RequestParams historicalBill(String mid) {
		return build("repay", "history", "mid", mid);
	}

	public static RequestParams repaysInfo(String reid) {
		return build("repay", "info", "reid", reid);
	}

	public static RequestParams forBillid(String mid, String repaysids, String lastdate) {
		return build("repay", "merge", "mid", mid, "repaysids", repaysids, "lastdate", lastdate);
	}

	/**
	 * The server key is payment_type, though the Java parameter is camel case.
	 */
	public static RequestParams payCallBack(String billid, String paymentType) {
		return build("repay", "paid", "billid", billid, "payment_type", paymentType);
	}

	public static RequestParams creatOrder(String phone, String ordername, String quota, String periods, String mid) {
		return build("order", "create", "phone", phone, "ordername", ordername, "quota", quota, "periods", periods, "mid", mid);
	}

	/**
	 * start and offset are passed as strings here, while nearyData takes ints.
	 */
	public static RequestParams applyAndLoan(String mid, String type, String start, String offset) {
		return build("order", "applyloan", "mid", mid, "type", type, "start", start, "offset", offset);
	}

	public static RequestParams getOrderCender(String mid, String start, String offset) {
		return build("order", "center", "mid", mid, "start", start, "offset", offset);
	}

	public static RequestParams getApplyAndLoanDetail(String id) {
		return build("order", "detail", "id", id);
	}

	public static RequestParams addShipAddress(String mid, String phone, String name, String area, String address, String postcodes, String isdefault) {
		return build("address", "add", "mid", mid, "phone", phone, "name", name, "area", area, "address", address, "postcodes", postcodes, "isdefault", isdefault);
	}

	/**
	 * Same keys as addShipAddress plus id, which names the address to change.
	 */
	public static RequestParams updateShipAddress(String mid, String phone, String name, String area, String address, String postcodes, String isdefault, String id) {
		return build("address", "update", "mid", mid, "phone", phone, "name", name, "area", area, "address", address, "postcodes", postcodes, "isdefault", isdefault, "id", id);
	}

	public static RequestParams getAddressList(String mid) {
		return build("address", "list", "mid", mid);
	}

	/**
	 * The ints are converted with String.valueOf, so start 20 and offset 10 are sent as "20" and
	 * "10".
	 */
	public static RequestParams nearyData(String location, int start, int offset, String type) {
		return build("shop", "nearby", "location", location, "start", String.valueOf(start), "offset", String.valueOf(offset), "type", type);
	}

	public static RequestParams getBanner(String type) {
		return build("ad", "banner", "type", type);
	}

	/**
	 * contacts is sent as one string, exactly as given.
	 */
	public static RequestParams showContacts(String contacts, String mid) {
		return build("credit", "contacts", "contacts", contacts, "mid", mid);
	}
}
