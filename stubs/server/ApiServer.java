/*
 * Stand-in for the app's API server, which can't be had here (DESIGN.md section 4). JDK only; it does
 * the real work from what it is sent: image codes as PNG pictures, 6-digit codes per account (printed
 * on its output), accounts created by their first SMS login, settings from its options.
 *
 *   java stubs/server/ApiServer.java [port] [--national] [--country NAME] [--prefix +NN]
 *                                    [--login-type 0|1] [--image-code]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ApiServer {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final PrintStream out;
    /** The image code last shown to each client (its address). */
    public final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** The code last sent to each account. */
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** Each account and its uid. */
    private final Map<String, Integer> accounts = new ConcurrentHashMap<>();
    private int openNational;
    private String country = "中国";
    private String prefix = "+86";
    private int loginType;
    private int imageCodeOpen;

    public ApiServer(int port, PrintStream out, String... options) throws IOException {
        this.out = out;
        for (int i = 0; i < options.length; i++) {
            switch (options[i]) {
                case "--national": openNational = 1; break;
                case "--country": country = options[++i]; break;
                case "--prefix": prefix = options[++i]; break;
                case "--login-type": loginType = Integer.parseInt(options[++i]); break;
                case "--image-code": imageCodeOpen = 1; break;
                default: throw new IllegalArgumentException("unknown option " + options[i]);
            }
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        boolean hasPort = args.length > 0 && args[0].matches("\\d+");
        String[] options = java.util.Arrays.copyOfRange(args, hasPort ? 1 : 0, args.length);
        ApiServer server = new ApiServer(hasPort ? Integer.parseInt(args[0]) : 8080, System.out, options);
        System.out.println("API stand-in listening on http://localhost:" + server.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String client = exchange.getRemoteAddress().getAddress().getHostAddress();
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            switch (path) {
                case "/setting/base":
                    reply(exchange, 0, "", "{\"open_national\":" + openNational + ",\"default_national_country\":"
                            + quote(country) + ",\"default_national_prefix\":" + quote(prefix)
                            + ",\"login_type\":" + loginType + "}");
                    break;
                case "/user/image-code/status":
                    reply(exchange, 0, "", "{\"open\":" + imageCodeOpen + "}");
                    break;
                case "/user/image-code":
                    String code = randomCode(CODE_CHARS, 4);
                    imageCodes.put(client, code);
                    send(exchange, "image/png", picture(code));
                    break;
                case "/user/sms-code":
                case "/user/mail-code":
                    sendCode(exchange, client, form, path.equals("/user/sms-code"));
                    break;
                case "/user/login-sms":
                    String account = account(form.get("phone"));
                    String sent = sentCodes.get(account);
                    if (sent == null || !sent.equals(form.get("code"))) {
                        reply(exchange, 1, "验证码错误", "null");
                        break;
                    }
                    sentCodes.remove(account);
                    int uid = accounts.computeIfAbsent(account, a -> accounts.size() + 1);
                    reply(exchange, 0, "", "{\"uid\":" + uid + ",\"username\":" + quote("用户" + uid)
                            + ",\"phone\":" + quote(account) + ",\"token\":" + quote(randomCode(CODE_CHARS, 16)) + "}");
                    break;
                case "/agreement/service":
                    page(exchange, "服务协议");
                    break;
                case "/agreement/privacy":
                    page(exchange, "隐私政策");
                    break;
                case "/user/forget-password":
                    page(exchange, "忘记密码");
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private void sendCode(HttpExchange exchange, String client, Map<String, String> form, boolean sms) throws IOException {
        if (imageCodeOpen == 1) {
            String shown = imageCodes.remove(client);
            if (shown == null || !shown.equalsIgnoreCase(form.getOrDefault("code", ""))) {
                reply(exchange, 1, "图片验证码错误", "null");
                return;
            }
        }
        String account = account(form.get(sms ? "phone" : "mail"));
        if (account.isEmpty()) {
            reply(exchange, 1, sms ? "手机号不能为空" : "邮箱不能为空", "null");
        } else if ("0".equals(form.get("type")) && accounts.containsKey(account)) {
            reply(exchange, 705, "该手机已被注册", "null");
        } else {
            String code = randomCode("0123456789", 6);
            sentCodes.put(account, code);
            out.println((sms ? "SMS to " : "Mail to ") + account + ": " + code);
            reply(exchange, 0, "", "null");
        }
    }

    /** An account is its number without the default prefix. */
    private String account(String value) {
        String account = value == null ? "" : value.trim();
        return account.startsWith(prefix + " ") ? account.substring(prefix.length() + 1).trim() : account;
    }

    private String randomCode(String chars, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        return code.toString();
    }

    private static byte[] picture(String code) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1E2A38));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 12, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void reply(HttpExchange exchange, int ret, String text, String data) throws IOException {
        String json = "{\"ret\":" + ret + ",\"text\":" + quote(text) + ",\"data\":" + data + "}";
        send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void page(HttpExchange exchange, String title) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1></body></html>";
        send(exchange, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
