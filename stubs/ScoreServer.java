// Stand-in for the game's online score server (www.game-scores.example), for local runs and tests.
// It is not the real service: scores live in memory (and optionally in a state file) on this machine.
// Usage: java ScoreServer PORT [STATEFILE]
// The game reaches it as an HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
import java.io.*;
import java.net.*;
import java.util.*;

public class ScoreServer {
    static final List<String[]> scores = new ArrayList<String[]>(); // {name, score, email}
    static File stateFile;

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java ScoreServer PORT [STATEFILE]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        if (args.length > 1) {
            stateFile = new File(args[1]);
            if (stateFile.exists()) {
                BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(stateFile), "UTF-8"));
                for (String line; (line = r.readLine()) != null; ) {
                    String[] f = line.split("\t", -1);
                    if (f.length == 3) {
                        scores.add(f);
                    }
                }
                r.close();
            }
        }
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("ScoreServer listening on 127.0.0.1:" + port + " (" + scores.size() + " scores loaded)");
        while (true) {
            final Socket s = server.accept();
            new Thread(new Runnable() {
                public void run() {
                    handle(s);
                }
            }).start();
        }
    }

    static void handle(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            String line = in.readLine();
            for (String h; (h = in.readLine()) != null && h.length() > 0; ) {
                // skip the headers
            }
            String[] reply = answer(line == null ? "" : line);
            System.out.println(line + " -> " + reply[0]);
            byte[] body = reply[1].getBytes("ISO-8859-1");
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + reply[0] + "\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            System.out.println("connection error: " + e);
        } finally {
            try { s.close(); } catch (IOException e) { }
        }
    }

    // Returns {status, body} for one request line.
    static String[] answer(String line) throws UnsupportedEncodingException {
        int sp = line.indexOf(' '), end = line.lastIndexOf(" HTTP/");
        if (!line.startsWith("GET ") || end <= sp) {
            return new String[] {"404 Not Found", "not found"};
        }
        String target = line.substring(sp + 1, end);
        if (target.startsWith("http://")) { // absolute (proxy) form: drop scheme and host
            int slash = target.indexOf('/', 7);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : (q < 0 ? "" : target.substring(q + 1)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String name = p.containsKey("name") ? p.get("name") : "";
        String email = p.containsKey("email") ? p.get("email") : "";
        if (path.equals("/backend/scoresubmission.asp")) {
            try {
                String[] entry = {name, "" + Integer.parseInt(p.get("score").trim()), email};
                synchronized (scores) {
                    scores.add(entry);
                    if (stateFile != null) {
                        Writer w = new OutputStreamWriter(new FileOutputStream(stateFile, true), "UTF-8");
                        w.write(entry[0] + "\t" + entry[1] + "\t" + entry[2] + "\n");
                        w.close();
                    }
                }
                return new String[] {"200 OK", "OK"};
            } catch (Exception e) { // missing or bad score, or state file trouble
                return new String[] {"400 Bad Request", "bad submission: " + e};
            }
        }
        if (path.equals("/backend/globalhighscore1.asp")) {
            List<String[]> ranked;
            synchronized (scores) {
                ranked = new ArrayList<String[]>(scores);
            }
            Collections.sort(ranked, new Comparator<String[]>() { // stable: ties keep submission order
                public int compare(String[] a, String[] b) {
                    return Integer.compare(Integer.parseInt(b[1]), Integer.parseInt(a[1]));
                }
            });
            String rank = "-";
            String who = name.replace(' ', '_'); // the game submits names with '_' for ' '
            for (int i = 0; i < ranked.size() && rank.equals("-"); i++) {
                if (ranked.get(i)[0].replace(' ', '_').equals(who)) {
                    rank = "" + (i + 1);
                }
            }
            StringBuilder b = new StringBuilder(show(name) + ", your rank is " + rank + "~~");
            int k = 1; // segments ended by "~~", the rank line included
            for (int i = 0; i < Math.max(5, ranked.size()); i++, k++) {
                b.append(i < ranked.size() ? (i + 1) + ". " + show(ranked.get(i)[0]) + " " + ranked.get(i)[1] : "-").append("~~");
            }
            // The game's loop stops (done) after count-1 segments, so count = k + 1 reads them all.
            b.append("{").append(k + 1);
            return new String[] {"200 OK", b.toString()};
        }
        return new String[] {"404 Not Found", "not found"};
    }

    // Keeps the list's separators ("~~", "{") out of names shown to the game.
    static String show(String v) {
        return v.replace('~', '-').replace('{', '(');
    }
}
