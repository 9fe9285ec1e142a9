// Stand-in for the game server (outside code): a plain HTTP server on 127.0.0.1 answering the client's form POSTs (GBK) and file GETs, state in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class GameServer implements HttpHandler {
	public HttpServer http;
	public String baseurl;
	public File mapdir = new File("src/main/assets/map");
	public String smtphost, smtpport, mailbox;
	// accounts: user name -> fields (PassWord, NickName, Money, Person, Exp, email, ...)
	public Map<String, LinkedHashMap<String, String>> accounts = new LinkedHashMap<String, LinkedHashMap<String, String>>();
	public Map<String, String> sessions = new HashMap<String, String>();
	public ArrayList<String[]> chats = new ArrayList<String[]>();
	public ArrayList<String[]> mails = new ArrayList<String[]>();
	public Map<String, byte[]> upfiles = new HashMap<String, byte[]>();
	public Map<Integer, Map<Integer, String>> seats = new HashMap<Integer, Map<Integer, String>>();
	public String sysdate = null;
	SimpleDateFormat dayf = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timef = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public GameServer(String smtphost, String smtpport, String mailbox) {
		this.smtphost = smtphost;
		this.smtpport = smtpport;
		this.mailbox = mailbox;
		for (int i = 0; i < 5; i++) {
			LinkedHashMap<String, String> m = newAccount("laohuji$" + i, "");
			m.put("Money", "100000");
			m.put("Person", "1000");
		}
	}

	public String start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
		baseurl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		upfiles.put("upfile/playeggserver.txt", (baseurl + " 本地 测试服\n").getBytes("GBK"));
		return baseurl;
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized LinkedHashMap<String, String> newAccount(String name, String pass) {
		LinkedHashMap<String, String> m = new LinkedHashMap<String, String>();
		m.put("PassWord", pass);
		m.put("Money", "0");
		m.put("Person", "");
		m.put("NickName", name);
		accounts.put(name, m);
		return m;
	}

	public String today() {
		return sysdate != null ? sysdate : dayf.format(new Date());
	}

	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			byte[] out;
			if (ex.getRequestMethod().equals("GET")) {
				out = getFile(path);
				if (out == null) {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
			} else {
				out = post(parse(readAll(ex.getRequestBody()))).getBytes("GBK");
				ex.getResponseHeaders().set("Content-Type", "text/html; charset=GBK");
			}
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception e1) {
			}
			ex.close();
		}
	}

	byte[] getFile(String path) throws Exception {
		synchronized (this) {
			if (upfiles.containsKey(path)) return upfiles.get(path);
		}
		if (path.startsWith("upfile/usr/h/") && path.endsWith("_head.jpg")) return headImg(path.substring(13, path.length() - 9));
		if (path.startsWith("map/") && path.indexOf("..") == -1) {
			File f = new File(mapdir, path.substring(4));
			if (f.isFile()) return Files.readAllBytes(f.toPath());
		}
		return null;
	}

	// an uploaded head: the newest mail to the head server's box whose subject is the user name, its attachment
	static byte[] headImg(String name) throws Exception {
		jakarta.mail.internet.MimeMessage[] ms = Servers.greenMail.getReceivedMessages();
		for (int i = ms.length - 1; i >= 0; i--) {
			if (!name.equals(ms[i].getSubject()) || jakarta.mail.internet.InternetAddress.toString(ms[i].getAllRecipients()).indexOf("headserver@") == -1) continue;
			jakarta.mail.Multipart mp = new jakarta.mail.internet.MimeMultipart(ms[i].getDataHandler().getDataSource());
			if (mp.getCount() > 1) return readAll(mp.getBodyPart(1).getInputStream());
		}
		return null;
	}

	static byte[] readAll(InputStream is) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = is.read(b)) != -1) bo.write(b, 0, n);
		return bo.toByteArray();
	}

	static Map<String, String> parse(byte[] body) throws Exception {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String kv : new String(body, "ISO-8859-1").split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "GBK"), URLDecoder.decode(kv.substring(i + 1), "GBK"));
		}
		return m;
	}

	static String v(Map<String, String> p, String k) {
		String s = p.get(k);
		return s == null ? "" : s;
	}

	// the user name of a session code, or null
	String who(Map<String, String> p) {
		return sessions.get(v(p, "LogSrc"));
	}

	public synchronized String post(Map<String, String> p) throws Exception {
		String todo = v(p, "ToDo");
		String name = v(p, "UserName");
		if (todo.equals("reg")) {
			if (name.length() == 0 || accounts.containsKey(name) || name.indexOf('$') != -1) return "regFail";
			LinkedHashMap<String, String> m = newAccount(name, v(p, "PassWord"));
			store(m, p);
			if (v(p, "TrueName").length() > 0) m.put("Money", "" + Integer.parseInt(v(p, "TrueName")));
			return "regSuc";
		}
		if (todo.equals("login")) {
			LinkedHashMap<String, String> m = accounts.get(name);
			String pass = v(p, "PassWord");
			boolean ok = m != null && (name.startsWith("laohuji$") ? sessions.containsKey(pass) : m.get("PassWord").equals(pass));
			if (!ok) return "<html>用户名或密码错误,登录失败</html>";
			String code = "";
			if (!name.startsWith("laohuji$")) {
				code = Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime());
				sessions.put(code, name);
			}
			return page(name, m, code);
		}
		String me = who(p);
		if (me == null) return "noLogin";
		if (todo.equals("refresh")) {
			LinkedHashMap<String, String> m = accounts.get(name);
			if (m == null || (!name.equals(me) && !name.startsWith("laohuji$"))) return "refreshFail";
			String delta = v(p, "TrueName");
			if (delta.length() > 0) m.put("Money", "" + (Integer.parseInt(m.get("Money")) + Integer.parseInt(delta)));
			store(m, p);
			return "refreshSuc";
		}
		if (todo.equals("add") || todo.equals("addsinfo")) {
			if (!name.equals(me)) return "addFail";
			String to = v(p, "MailTo"), cmd = v(p, "MailCmd");
			String nick = v(p, "NickName"), date = timef.format(new Date());
			if (todo.equals("addsinfo") || cmd.equals("shijie") || cmd.equals("fujin") || cmd.equals("siliao") || cmd.equals("duiwu") || cmd.equals("dongtai")) {
				chats.add(new String[] { "" + chats.size(), cmd, name, to, nick, date, v(p, "ConTent") });
				if (todo.equals("addsinfo")) sendMail("$server$info$" + v(p, "ConTent"), "");
				return "addSuc";
			}
			for (Map.Entry<String, LinkedHashMap<String, String>> e : accounts.entrySet()) {
				if (to.equals(e.getValue().get("NickName"))) to = e.getKey();
			}
			if (!accounts.containsKey(to)) return "addFail";
			String subject = "$" + to + "$ " + name + " " + cmd + " " + v(p, "SubJect") + " " + v(p, "ConTent");
			mails.add(new String[] { to, subject });
			sendMail(subject, nick);
			return "addSuc";
		}
		if (todo.equals("getmsg")) {
			int last = v(p, "LastId").length() > 0 ? Integer.parseInt(v(p, "LastId")) : -1;
			accounts.get(me).put("LastSeen", "" + System.currentTimeMillis());
			StringBuilder sb = new StringBuilder("SysTime=" + timef.format(new Date()) + "&SysDate=" + today() + "&OLNum=" + online() + "&bp&");
			for (String[] c : chats) {
				if (Integer.parseInt(c[0]) <= last) continue;
				for (int i = 0; i < c.length; i++) sb.append(c[i].replace("&", "").replace("$", "")).append(i < c.length - 1 ? "&" : "$");
			}
			return sb.toString();
		}
		if (todo.equals("getph")) {
			return paihang();
		}
		if (todo.equals("getmap") || todo.equals("seatmap") || todo.equals("refmap")) {
			int mapid = Integer.parseInt(v(p, "MapID"));
			Map<Integer, String> ms = seats.get(mapid);
			if (ms == null) seats.put(mapid, ms = new LinkedHashMap<Integer, String>());
			if (todo.equals("getmap")) {
				StringBuilder sb = new StringBuilder(mapid + "&bp&" + ms.size() + "&bp&&bp&");
				for (String s : ms.values()) sb.append(s);
				return sb.toString();
			}
			int seat = Integer.parseInt(v(p, "SeatID"));
			String info = v(p, "PersonInfo");
			if (todo.equals("refmap")) {
				// only the seat's holder may refresh or leave it
				if (!(ms.containsKey(seat) && ms.get(seat).startsWith(me + "&"))) return "-1";
				if (info.length() == 0) ms.remove(seat);
				else if (ms.containsKey(seat)) ms.put(seat, person(info));
				return "" + seat;
			}
			if (!info.startsWith(me + "&") || ms.size() >= 100) return "-1";
			ms.values().removeIf(x -> x.startsWith(me + "&"));
			int s = 0;
			while (ms.containsKey(s)) s++;
			ms.put(s, person(info));
			return "" + s;
		}
		return "unknown";
	}

	String person(String info) {
		String[] f = (info + " ").split("&");
		return f[0] + "&" + f[1] + "&" + f[2] + "&" + f[3] + "&" + f[4] + "&" + f[5] + "&" + f[6] + "&" + f[7] + "&" + timef.format(new Date()) + "$";
	}

	int online() {
		int n = 0;
		for (LinkedHashMap<String, String> m : accounts.values()) {
			String t = m.get("LastSeen");
			if (t != null && System.currentTimeMillis() - Long.parseLong(t) < 60000) n++;
		}
		return n;
	}

	void store(LinkedHashMap<String, String> m, Map<String, String> p) {
		for (Map.Entry<String, String> e : p.entrySet()) {
			String k = e.getKey();
			if (k.equals("ToDo") || k.equals("LogSrc") || k.equals("UserName") || k.equals("PassWord") || k.equals("rPassWord") || k.equals("TrueName")) continue;
			m.put(k, e.getValue());
		}
	}

	// the member page: 欢迎你, the balance cell and Person first (the slot machine reads only 1100 bytes)
	String page(String name, LinkedHashMap<String, String> m, String code) {
		StringBuilder sb = new StringBuilder("<html><body>欢迎你 " + name + "<table>");
		sb.append("<tr><td name=\"盟币余额\">" + m.get("Money") + "</td></tr>");
		sb.append("<tr><td><input name=\"Person\" value=\"" + m.get("Person") + "\"></td></tr>");
		sb.append("<tr><td name=\"SysDate\">" + today() + "</td></tr>");
		sb.append("<tr><td><input name=\"HappyCode\" value=\"" + code + "\"></td></tr>");
		for (Map.Entry<String, String> e : m.entrySet()) {
			if (e.getKey().equals("PassWord") || e.getKey().equals("Person") || e.getKey().equals("LastSeen")) continue;
			sb.append("<tr><td><input name=\"" + e.getKey() + "\" value=\"" + e.getValue().replace("\"", "&quot;") + "\"></td></tr>");
		}
		return sb.append("</table></body></html>").toString();
	}

	// five boards (wealth, energy, attack, defence, level) split by &bp&, fields joined by $, six per entry
	String paihang() {
		StringBuilder sb = new StringBuilder();
		for (int b = 0; b < 5; b++) {
			ArrayList<String[]> list = new ArrayList<String[]>();
			for (Map.Entry<String, LinkedHashMap<String, String>> e : accounts.entrySet()) {
				String[] ph = (e.getValue().get("PaiHang") + "").split("#");
				if (e.getKey().startsWith("laohuji$") || ph.length < 5) continue;
				list.add(new String[] { ph[b], e.getValue().get("NickName"), e.getKey() });
			}
			list.sort((x, y) -> Long.compare(Long.parseLong(y[0]), Long.parseLong(x[0])));
			for (int i = 0; i < list.size() && i < 10; i++) {
				String[] x = list.get(i);
				sb.append((i + 1) + "$0$" + x[0] + "$" + x[1] + "$" + x[2] + "$" + x[2] + "$");
			}
			if (b < 4) sb.append("&bp&");
		}
		return sb.toString();
	}

	void sendMail(String subject, String nick) {
		try {
			Properties pr = new Properties();
			pr.put("mail.smtp.host", smtphost);
			pr.put("mail.smtp.port", smtpport);
			MimeMessage msg = new MimeMessage(Session.getInstance(pr));
			msg.setFrom(new InternetAddress("server@127.0.0.1"));
			msg.setRecipient(Message.RecipientType.TO, new InternetAddress(mailbox));
			msg.setSubject(subject, "UTF-8");
			msg.setText(nick, "UTF-8");
			msg.setSentDate(new Date());
			Transport.send(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
