// Stands in for the app's backend (which can't be had here): its in-memory state and the rules of every call.
package xfb.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class Store {
	static final long DAY = 24L * 3600 * 1000;
	static final String[][] FORMS = {
			{"identity", "name,idcard,ismarried,highedu,address", "personimg,idcardfront,idcardback"},
			{"company", "companyname,industry,region,address,telphone,department,position,joineddate,earning", "workcard,laborcontract"},
			{"supplement", "", "prownercer,drivilic,carlicense,paywater"}};

	public static class Member {
		public String mid, phone, password, invitecode, inviter, name, paypwd, idcard, thumbnail;
		public long created;
		public final Map<String, Object> credit = new LinkedHashMap<String, Object>();
	}

	public static class Order {
		public String id, mid, shopPhone, mname, ordername, icon;
		public int quota, state;
		public boolean lent;
		public long createTime;
		public final List<Bill> bills = new ArrayList<Bill>();
	}

	public static class Bill {
		public Order order;
		public int period, principal, fee, lateFee;
		public long due, paidTime;
		public boolean paid;
	}

	public static class Address {
		public String id, mid, name, phone, area, address, postcodes;
		public int isdefault;
	}

	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	public final List<Member> members = new ArrayList<Member>();
	public final List<Order> orders = new ArrayList<Order>();
	public final List<Address> addresses = new ArrayList<Address>();
	public final Map<String, String> codes = new HashMap<String, String>();
	public final Map<String, String> sessions = new HashMap<String, String>();
	public final Map<String, List<Bill>> merges = new HashMap<String, List<Bill>>();
	public final JSONObject version;
	public final JSONArray shops, banners;
	String base = "";
	private int nextId = 10001;
	private final Random random = new Random();

	public Store(JSONObject seed) {
		long now = System.currentTimeMillis();
		version = seed.getJSONObject("version");
		shops = seed.getJSONArray("shops");
		banners = seed.getJSONArray("banners");
		for (Object o : seed.getJSONArray("members")) {
			JSONObject s = (JSONObject) o;
			Member m = newMember(s.getString("phone"), s.getString("password"), null, s.getString("invitecode"));
			m.name = s.getString("name");
			m.paypwd = s.getString("paypwd");
			m.idcard = s.getString("idcard");
			m.thumbnail = s.getString("thumbnail");
			m.created = now + s.getLongValue("createdDays") * DAY;
		}
		for (Object o : seed.getJSONArray("orders")) {
			JSONObject s = (JSONObject) o;
			Order order = newOrder(findMember(s.getString("phone")), s.getString("shop"), s.getString("ordername"),
					s.getIntValue("quota"), s.getIntValue("periods"), now + s.getLongValue("createdDays") * DAY,
					now + s.getLongValue("firstDueDays") * DAY);
			order.lent = s.getBooleanValue("lent");
			order.state = order.lent ? 1 : 0;
			for (int i = 0; i < s.getIntValue("paid"); i++) {
				order.bills.get(i).paid = true;
				order.bills.get(i).paidTime = order.bills.get(i).due;
			}
		}
	}

	public Member findMember(String phone) {
		for (Member m : members) if (m.phone.equals(phone)) return m;
		return null;
	}

	public Member memberById(String mid) {
		for (Member m : members) if (m.mid.equals(mid)) return m;
		return null;
	}

	public List<Order> ordersOf(String mid) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders) if (o.mid.equals(mid)) list.add(o);
		Collections.reverse(list);
		return list;
	}

	public synchronized JSONObject handle(Map<String, String> p, Map<String, byte[]> files) {
		try {
			if (!p.containsKey("mid") && p.containsKey("uid")) p.put("mid", p.get("uid"));
			return answer(0, "成功", call(need(p, "qt") + "/" + need(p, "cm"), p, files));
		} catch (Fail e) {
			return answer(1, e.getMessage(), null);
		} catch (RuntimeException e) {
			return answer(1, "参数错误", null);
		}
	}

	static JSONObject answer(int error, String msg, Object data) {
		JSONObject a = new JSONObject(true);
		a.put("error", error);
		a.put("msg", msg);
		if (data != null) a.put("data", data);
		return a;
	}

	private Object call(String call, Map<String, String> p, Map<String, byte[]> files) {
		long now = System.currentTimeMillis();
		if ("app/update".equals(call)) {
			if (compare(need(p, "appver"), version.getString("appver")) >= 0) throw new Fail("已是最新版本");
			return obj("appver", version.getString("appver"), "down_url", self(version.getString("down_url")),
					"description", version.getString("description"));
		} else if ("sms/send".equals(call)) {
			String type = need(p, "type");
			String phone = p.get("mid") != null ? member(p).phone : need(p, "phone");
			if ("1".equals(type) && findMember(phone) != null) throw new Fail("该手机号已注册");
			if (!"1".equals(type) && findMember(phone) == null) throw new Fail("该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone + "#" + type, code);
			return obj("phone", phone, "verify_code", code);
		} else if ("member/register".equals(call)) {
			String phone = need(p, "phone"), password = need(p, "password"), invite = need(p, "invitecode");
			need(p, "code");
			if (findMember(phone) != null) throw new Fail("该手机号已注册");
			Member inviter = null;
			for (Member m : members) if (m.invitecode.equalsIgnoreCase(invite)) inviter = m;
			if (inviter == null) throw new Fail("邀请码不存在");
			useCode(phone, "1", p);
			Member m = newMember(phone, password, inviter.mid, null);
			return obj("mid", m.mid, "phone", m.phone);
		} else if ("member/login".equals(call)) {
			Member m;
			if (p.get("sid") != null && p.get("phone") == null) {
				m = memberById(sessions.get(p.get("sid")));
				if (m == null) throw new Fail("登录已失效，请重新登录");
			} else {
				m = findMember(need(p, "phone"));
				if (m == null) throw new Fail("用户不存在");
				if (!m.password.equals(need(p, "password"))) throw new Fail("密码错误");
			}
			String sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, m.mid);
			int sum = 0;
			for (Order o : ordersOf(m.mid)) sum += o.quota;
			return obj("sid", sid, "mid", m.mid, "orderSum", String.valueOf(sum), "orderCount", String.valueOf(ordersOf(m.mid).size()),
					"phone", m.phone, "thumbnail", img(m.thumbnail), "name", m.name == null ? "" : m.name);
		} else if ("member/findpwd".equals(call)) {
			Member m = findMember(need(p, "phone"));
			if (m == null) throw new Fail("该手机号未注册");
			String password = need(p, "password");
			useCode(m.phone, "3", p);
			m.password = password;
		} else if ("member/updpwd".equals(call)) {
			Member m = member(p);
			String password = need(p, "password");
			if (!m.phone.equals(need(p, "phone"))) throw new Fail("手机号与账户不符");
			useCode(m.phone, "2", p);
			m.password = password;
		} else if ("member/updpaypwd".equals(call)) {
			Member m = member(p);
			String paypwd = need(p, "paypwd");
			if (m.paypwd == null || !m.paypwd.equals(need(p, "oldpaypwd"))) throw new Fail("原支付密码错误");
			if (m.idcard == null || !m.idcard.equalsIgnoreCase(need(p, "idcard"))) throw new Fail("身份证号不正确");
			useCode(m.phone, "4", p);
			m.paypwd = paypwd;
		} else if ("member/benefit".equals(call)) {
			Member m = member(p);
			TreeMap<String, Integer> cents = new TreeMap<String, Integer>(Collections.reverseOrder());
			for (Member invitee : members) {
				if (!m.mid.equals(invitee.inviter)) continue;
				add(cents, month(invitee.created, "yyyy-MM"), 1000);
				for (Order o : ordersOf(invitee.mid)) add(cents, month(o.createTime, "yyyy-MM"), o.quota);
			}
			JSONArray benefit = new JSONArray();
			for (Map.Entry<String, Integer> e : cents.entrySet()) benefit.add(obj("month", e.getKey(), "money", money(e.getValue())));
			return obj("benefit", benefit);
		} else if ("order/create".equals(call)) {
			Member m = member(p);
			String shop = need(p, "phone"), name = need(p, "ordername");
			int quota, periods;
			try {
				quota = (int) Math.round(Double.parseDouble(need(p, "quota")));
				periods = Integer.parseInt(need(p, "periods"));
			} catch (NumberFormatException e) {
				throw new Fail("额度或分期数不正确");
			}
			if (quota <= 0 || periods <= 0) throw new Fail("额度或分期数不正确");
			Order o = newOrder(m, shop, name, quota, periods, now, addMonths(now, 1));
			return obj("id", o.id);
		} else if ("order/applyloan".equals(call) || "order/center".equals(call)) {
			Member m = member(p);
			boolean center = "order/center".equals(call);
			boolean lent = "1".equals(p.get("type"));
			if (!center) need(p, "type");
			List<Order> list = new ArrayList<Order>();
			for (Order o : ordersOf(m.mid)) if (center || o.lent == lent) list.add(o);
			int size = Integer.parseInt(need(p, "offset")), from = (Integer.parseInt(need(p, "start")) - 1) * size;
			JSONArray page = new JSONArray();
			for (int i = Math.max(from, 0); i < list.size() && i < from + size; i++)
				page.add(center ? centerJson(list.get(i), now) : orderJson(list.get(i), now));
			return obj("orders", page);
		} else if ("order/detail".equals(call)) {
			for (Order o : orders) if (o.id.equals(need(p, "id"))) return orderJson(o, now);
			throw new Fail("订单不存在");
		} else if ("repay/home".equals(call)) {
			Member m = member(p);
			int payment = 0, overdue = 0;
			long lastdate = 0, next = 0;
			JSONArray ids = new JSONArray();
			for (Map.Entry<String, List<Bill>> e : statements(m, now).entrySet()) {
				boolean due = false;
				for (Bill b : e.getValue()) {
					if (b.paid) continue;
					if (next == 0 || b.due < next) next = b.due;
					if (!issued(e.getValue(), now)) continue;
					due = true;
					payment += amount(b, now);
					if (status(b, now) == 2) overdue += amount(b, now);
					lastdate = Math.max(lastdate, b.due);
				}
				if (due) ids.add(e.getKey());
			}
			return obj("payment", money(payment * 100), "overdue", money(overdue * 100),
					"lastdate", lastdate > 0 ? lastdate : next > 0 ? next : now, "repaysids", ids);
		} else if ("repay/history".equals(call)) {
			Member m = member(p);
			JSONArray bills = new JSONArray();
			for (Map.Entry<String, List<Bill>> e : statements(m, now).descendingMap().entrySet()) {
				if (!issued(e.getValue(), now)) continue;
				JSONObject s = statement(e.getValue(), now);
				s.put("reid", e.getKey());
				s.put("bill_y_m", month(e.getValue().get(0).due, "yyyy-MM"));
				s.remove("bills");
				bills.add(s);
			}
			return obj("bills", bills);
		} else if ("repay/info".equals(call)) {
			return statement(statementOf(need(p, "reid"), now), now);
		} else if ("repay/merge".equals(call)) {
			Member m = member(p);
			List<Bill> bills = new ArrayList<Bill>();
			for (String reid : need(p, "repaysids").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
				if (reid.isEmpty()) continue;
				if (!reid.startsWith(m.mid + "-")) throw new Fail("账单不存在");
				for (Bill b : statementOf(reid, now)) if (!b.paid) bills.add(b);
			}
			if (bills.isEmpty()) throw new Fail("没有需要还款的账单");
			String id = "M" + nextId++;
			merges.put(id, bills);
			int payment = 0;
			for (Bill b : bills) payment += amount(b, now);
			return obj("mergerepayid", id, "payment", money(payment * 100));
		} else if ("repay/paid".equals(call)) {
			List<Bill> bills = merges.get(need(p, "billid"));
			need(p, "payment_type");
			if (bills == null) throw new Fail("还款单不存在");
			merges.remove(p.get("billid"));
			for (Bill b : bills) {
				if (b.paid) continue;
				if (status(b, now) == 2) b.lateFee = lateFee(b);
				b.paid = true;
				b.paidTime = now;
			}
		} else if ("address/add".equals(call) || "address/update".equals(call)) {
			Member m = member(p);
			Address a = null;
			if ("address/add".equals(call)) {
				a = new Address();
				a.id = String.valueOf(nextId++);
				a.mid = m.mid;
			} else {
				for (Address x : addresses) if (x.mid.equals(m.mid) && x.id.equals(need(p, "id"))) a = x;
				if (a == null) throw new Fail("地址不存在");
			}
			String name = need(p, "name"), phone = need(p, "phone"), area = need(p, "area"), address = need(p, "address"), postcodes = need(p, "postcodes");
			int isdefault = "1".equals(need(p, "isdefault")) ? 1 : 0;
			if (isdefault == 1) for (Address x : addresses) if (x.mid.equals(m.mid)) x.isdefault = 0;
			a.name = name;
			a.phone = phone;
			a.area = area;
			a.address = address;
			a.postcodes = postcodes;
			a.isdefault = isdefault;
			if (!addresses.contains(a)) addresses.add(a);
			return obj("id", a.id);
		} else if ("address/list".equals(call)) {
			Member m = member(p);
			JSONArray list = new JSONArray();
			for (Address a : addresses)
				if (a.mid.equals(m.mid))
					list.add(obj("id", a.id, "name", a.name, "phone", a.phone, "area", a.area, "address", a.address, "postcodes", a.postcodes, "isdefault", a.isdefault));
			return list;
		} else if ("shop/nearby".equals(call)) {
			String[] loc = need(p, "location").split(",");
			double lng = Double.parseDouble(loc[0].trim()), lat = Double.parseDouble(loc[1].trim());
			int from = Integer.parseInt(need(p, "start")), size = Integer.parseInt(need(p, "offset"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0; i < shops.size(); i++) {
				JSONObject s = shops.getJSONObject(i);
				if (p.get("type") != null && !s.getString("tags").contains(p.get("type"))) continue;
				list.add(obj("id", String.valueOf(i + 1), "title", s.getString("title"), "address", s.getString("address"),
						"phone", s.getString("phone"), "tags", s.getString("tags"), "icon", img(s.getString("icon")),
						"location", "[" + s.getDouble("lng") + "," + s.getDouble("lat") + "]",
						"distance", distance(lng, lat, s.getDoubleValue("lng"), s.getDoubleValue("lat"))));
			}
			Collections.sort(list, new java.util.Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return a.getIntValue("distance") - b.getIntValue("distance");
				}
			});
			return new JSONArray(new ArrayList<Object>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))));
		} else if ("ad/banner".equals(call)) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < banners.size(); i++)
				list.add(obj("imgurl", img(banners.getJSONObject(i).getString("img")), "clickurl", self(banners.getJSONObject(i).getString("clickurl"))));
			return obj("banners", list);
		} else if ("credit/contacts".equals(call)) {
			Member m = member(p);
			JSONArray contacts = JSON.parseArray(need(p, "contacts"));
			if (contacts.isEmpty()) throw new Fail("联系人信息不完整");
			for (int i = 0; i < contacts.size(); i++)
				for (String k : new String[]{"relation", "name", "phone"})
					if (blank(contacts.getJSONObject(i).getString(k))) throw new Fail("联系人信息不完整");
			m.credit.put("contacts", contacts);
		} else if (call.startsWith("credit/")) {
			Member m = member(p);
			for (String[] form : FORMS) {
				if (!call.equals("credit/" + form[0])) continue;
				Map<String, Object> saved = new LinkedHashMap<String, Object>();
				for (String k : form[1].split(",")) if (!k.isEmpty()) saved.put(k, need(p, k));
				for (String k : form[2].split(",")) {
					if (files.get(k) == null || files.get(k).length == 0) throw new Fail("请上传完整的资料图片");
					saved.put(k, files.get(k));
				}
				m.credit.put(form[0], saved);
				if (saved.containsKey("idcard")) {
					m.name = (String) saved.get("name");
					m.idcard = (String) saved.get("idcard");
				}
				return new JSONObject();
			}
			throw new Fail("未知接口");
		} else {
			throw new Fail("未知接口");
		}
		return new JSONObject();
	}

	private Member newMember(String phone, String password, String inviter, String invitecode) {
		Member m = new Member();
		m.mid = String.valueOf(members.size() + 1);
		m.phone = phone;
		m.password = password;
		m.inviter = inviter;
		m.invitecode = invitecode != null ? invitecode : "XFB" + String.format("%03d", members.size() + 1);
		m.thumbnail = "head";
		m.created = System.currentTimeMillis();
		members.add(m);
		return m;
	}

	private Order newOrder(Member m, String shopPhone, String name, int quota, int periods, long created, long firstDue) {
		Order o = new Order();
		o.id = String.valueOf(nextId++);
		o.mid = m.mid;
		o.shopPhone = shopPhone;
		o.mname = "商户" + shopPhone;
		o.icon = "goods";
		for (int i = 0; i < shops.size(); i++) {
			if (shopPhone.equals(shops.getJSONObject(i).getString("phone"))) {
				o.mname = shops.getJSONObject(i).getString("title");
				o.icon = shops.getJSONObject(i).getString("icon");
			}
		}
		o.ordername = name;
		o.quota = quota;
		o.createTime = created;
		for (int i = 1; i <= periods; i++) {
			Bill b = new Bill();
			b.order = o;
			b.period = i;
			b.principal = quota / periods + (i == periods ? quota % periods : 0);
			b.fee = (b.principal + 50) / 100;
			b.due = addMonths(firstDue, i - 1);
			o.bills.add(b);
		}
		orders.add(o);
		return o;
	}

	private JSONObject orderJson(Order o, long now) {
		int paid = 0, overdue = 0, unpaid = 0;
		JSONArray bills = new JSONArray();
		for (Bill b : o.bills) {
			int status = status(b, now);
			if (status == 1) paid++;
			else if (status == 2) overdue += amount(b, now);
			else unpaid += amount(b, now);
			bills.add(obj("periods", b.period + "/" + o.bills.size(), "originalprice", b.principal, "servicecharge", b.fee,
					"overdueprice", status == 1 ? b.lateFee : status == 2 ? lateFee(b) : 0, "lastdate", b.due, "status", status));
		}
		JSONArray goods = new JSONArray();
		goods.add(obj("ordername", o.ordername, "thumbnail", img(o.icon)));
		return obj("id", o.id, "m_name", o.mname, "state", o.state, "creditpay", String.valueOf(o.quota),
				"periods", String.valueOf(o.bills.size()), "alreadyperiods", String.valueOf(paid), "createTime", o.createTime,
				"overdue", money(overdue * 100), "noRepayment", money(unpaid * 100), "goods", goods, "orBills", bills);
	}

	private JSONObject centerJson(Order o, long now) {
		int paid = 0;
		for (Bill b : o.bills) if (b.paid) paid++;
		JSONArray goods = new JSONArray();
		goods.add(obj("gdname", o.ordername, "gdurl", img(o.icon)));
		return obj("id", o.id, "mname", o.mname, "orderstatus", o.lent && paid == o.bills.size() ? 1 : 0, "ordercost", String.valueOf(o.quota),
				"alreadyperiods", String.valueOf(paid), "periods", String.valueOf(o.bills.size()), "createTime", o.createTime, "orGoods", goods);
	}

	private TreeMap<String, List<Bill>> statements(Member m, long now) {
		TreeMap<String, List<Bill>> map = new TreeMap<String, List<Bill>>();
		for (Order o : orders) {
			if (!o.mid.equals(m.mid) || !o.lent) continue;
			for (Bill b : o.bills) {
				String reid = m.mid + "-" + month(b.due, "yyyyMM");
				if (!map.containsKey(reid)) map.put(reid, new ArrayList<Bill>());
				map.get(reid).add(b);
			}
		}
		return map;
	}

	private List<Bill> statementOf(String reid, long now) {
		Member m = memberById(reid.split("-")[0]);
		List<Bill> bills = m == null ? null : statements(m, now).get(reid);
		if (bills == null) throw new Fail("账单不存在");
		return bills;
	}

	private JSONObject statement(List<Bill> bills, long now) {
		int total = 0, status = 1;
		long lastdate = 0;
		JSONArray list = new JSONArray();
		for (Bill b : bills) {
			int s = status(b, now);
			total += amount(b, now);
			lastdate = Math.max(lastdate, b.due);
			if (s == 2) status = 2;
			else if (s == 0 && status == 1) status = 0;
			JSONArray names = new JSONArray();
			names.add(b.order.ordername);
			list.add(obj("status", s, "originalprice", b.principal, "servicecharge", b.fee,
					"overdueprice", s == 1 ? b.lateFee : s == 2 ? lateFee(b) : 0, "lastdate", b.due, "gdnames", names));
		}
		return obj("repayment", String.valueOf(total), "lastdate", lastdate, "status", status, "bills", list);
	}

	private static boolean issued(List<Bill> bills, long now) {
		for (Bill b : bills) if (b.due <= now + 30 * DAY) return true;
		return false;
	}

	static int status(Bill b, long now) {
		return b.paid ? 1 : b.order.lent && b.due < now ? 2 : 0;
	}

	static int lateFee(Bill b) {
		return (b.principal * 5 + 50) / 100;
	}

	static int amount(Bill b, long now) {
		int s = status(b, now);
		return b.principal + b.fee + (s == 1 ? b.lateFee : s == 2 ? lateFee(b) : 0);
	}

	private void useCode(String phone, String type, Map<String, String> p) {
		String code = codes.get(phone + "#" + type);
		if (code == null || !code.equals(need(p, "code"))) throw new Fail("验证码错误");
		codes.remove(phone + "#" + type);
	}

	private Member member(Map<String, String> p) {
		Member m = memberById(need(p, "mid"));
		if (m == null) throw new Fail("用户不存在");
		return m;
	}

	private static String need(Map<String, String> p, String key) {
		if (blank(p.get(key))) throw new Fail("缺少参数：" + key);
		return p.get(key).trim();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static void add(Map<String, Integer> map, String key, int cents) {
		map.put(key, (map.containsKey(key) ? map.get(key) : 0) + cents);
	}

	private static String money(int cents) {
		return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
	}

	private static String month(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
	}

	private static long addMonths(long time, int months) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.MONTH, months);
		return c.getTimeInMillis();
	}

	private static int distance(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0) - (i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	private String img(String name) {
		return base + "/img/" + name + ".png";
	}

	private String self(String url) {
		return url.replace("{base}", base);
	}
}
