/*
 * Only remote, port and proto become profile fields here, and every other directive and inline
 * block is kept just as read. A <connection> block is stored as plain text, so remotes inside it
 * are never found, unlike the engine's parser, which reads them as connection entries.
 */
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the OpenVPN engine's config parser: reads OpenVPN config text (directives with
 * their arguments, `#` / `;` comments, inline `<tag>...</tag>` blocks) and builds a VpnProfile
 * from it.
 */
public class ConfigParser {

    private static final int DEFAULT_PORT = 1194;
    private static final String DEFAULT_PROTO = "udp";

    private final List<String[]> directives = new ArrayList<>();
    private final LinkedHashMap<String, String> inlineBlocks = new LinkedHashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        String line;
        int lineNo = 0;
        while ((line = in.readLine()) != null) {
            lineNo++;
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#") || text.startsWith(";"))
                continue;
            if (text.startsWith("</"))
                throw new ConfigParseError("Line " + lineNo + ": " + text + " closes no block");
            if (text.startsWith("<") && text.endsWith(">")) {
                String tag = text.substring(1, text.length() - 1);
                String end = "</" + tag + ">";
                int start = lineNo;
                StringBuilder body = new StringBuilder();
                String blockLine;
                while ((blockLine = in.readLine()) != null) {
                    lineNo++;
                    if (blockLine.trim().equals(end))
                        break;
                    body.append(blockLine).append('\n');
                }
                if (blockLine == null)
                    throw new ConfigParseError("Line " + start + ": <" + tag + "> has no " + end);
                inlineBlocks.put(tag, body.toString());
                continue;
            }
            List<String> words = splitLine(text, lineNo);
            if (!words.isEmpty())
                directives.add(words.toArray(new String[0]));
        }
    }

    /**
     * A profile named name with every remote of the config; a remote without port or protocol
     * takes the config's `port` / `proto` (default 1194, udp).
     */
    public VpnProfile convertProfile(String name) throws ConfigParseError {
        int port = DEFAULT_PORT;
        String proto = DEFAULT_PROTO;
        for (String[] d : directives) {
            if (d[0].equals("port") && d.length > 1)
                port = parsePort(d[1]);
            else if (d[0].equals("proto") && d.length > 1)
                proto = parseProto(d[1]);
        }

        List<VpnProfile.Remote> remotes = new ArrayList<>();
        for (String[] d : directives) {
            if (!d[0].equals("remote"))
                continue;
            if (d.length < 2)
                throw new ConfigParseError("remote without a host");
            remotes.add(new VpnProfile.Remote(d[1],
                    d.length > 2 ? parsePort(d[2]) : port,
                    d.length > 3 ? parseProto(d[3]) : proto));
        }
        if (remotes.isEmpty())
            throw new ConfigParseError("No remote in the config");
        return new VpnProfile(name, remotes, directives, inlineBlocks);
    }

    /**
     * Words split at blanks; "..." or '...' keep blanks (a backslash escapes inside "..."), and a
     * word starting with # or ; starts a comment.
     */
    private static List<String> splitLine(String text, int lineNo) throws ConfigParseError {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if (c == '#' || c == ';')
                break;
            StringBuilder word = new StringBuilder();
            char quote = 0;
            while (i < text.length()) {
                c = text.charAt(i);
                if (quote == 0 && Character.isWhitespace(c))
                    break;
                if (quote == 0 && (c == '"' || c == '\'')) {
                    quote = c;
                } else if (quote != 0 && c == quote) {
                    quote = 0;
                } else if (quote == '"' && c == '\\' && i + 1 < text.length()) {
                    word.append(text.charAt(++i));
                } else {
                    word.append(c);
                }
                i++;
            }
            if (quote != 0)
                throw new ConfigParseError("Line " + lineNo + ": unterminated quote");
            words.add(word.toString());
        }
        return words;
    }

    private static int parsePort(String value) throws ConfigParseError {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ConfigParseError("Bad port: " + value);
        }
    }

    /** "udp", "udp4", "tcp-client", "tcp6" ... as "udp" or "tcp". */
    private static String parseProto(String value) throws ConfigParseError {
        String p = value.toLowerCase(Locale.ROOT);
        if (p.startsWith("udp"))
            return "udp";
        if (p.startsWith("tcp"))
            return "tcp";
        throw new ConfigParseError("Unknown proto: " + value);
    }

    /**
     * A config that cannot be read into a profile.
     */
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }
}
