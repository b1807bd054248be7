/*
 * The build's Android step, run by Maven (exec) before the compilers as `java build/AndroidPrep.java key=value...`.
 *
 * Maven has no Android plugin here, so this one file does what the Android Gradle plugin would:
 *  - mirrors src/main/java into target/android/src, leaving out the files named in build/left-out.txt, and the assets
 *    dirs (src/main/assets, plus a build's own such as src/hotelgroup/assets) into target/android/assets;
 *  - unpacks each AAR (the ordered lists written by dependency:build-classpath) and puts its classes.jar and
 *    libs/*.jar into target/classes (test-only AARs into target/test-classes);
 *  - copies the app's res/ and every AAR's res/ into target/android/res, rewriting what Debian's aapt (v1, API 29
 *    framework) cannot read: aapt2-only syntax, macros, attributes and framework resources newer than API 29;
 *  - merges the manifests, links everything with aapt into resources.ap_ and R.txt, and writes and compiles one
 *    R class for the app and for each AAR package, with the final ids;
 *  - writes com/android/tools/test_config.properties, from which Robolectric finds the manifest and resources.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidPrep {
    /**
     * Holds the key=value arguments. The fingerprint hashes every entry, so changing any argument
     * forces a full run.
     */
    static Map<String, String> arg = new HashMap<>();
    static Path out;
    /**
     * Filled by readFramework and consulted through knownAndroid. Any framework name missing from
     * this set is dropped or neutralised when resources and the manifest are rewritten.
     */
    static Set<String> publicFramework = new HashSet<>(); // "attr/lStar", "color/system_accent1_100" ...

    public static void main(String[] args) throws Exception {
        // Splits at the first '=', so a value may itself contain '='. An argument with no '='
        // makes substring(0, -1) throw. A repeated key keeps its last value.
        for (String a : args) { int i = a.indexOf('='); arg.put(a.substring(0, i), a.substring(i + 1)); }
        out = Paths.get(arg.get("out"));
        Files.createDirectories(out);
        // Sources and assets are mirrored on every run, before the up-to-date check, so the
        // compilers always see the current tree.
        mirrorSources();
        mirror(arg.get("assets"), out.resolve("assets"), Set.of());
        // Points "assets" at the merged mirror. From here on, the fingerprint, link and
        // writeTestConfig all use this one directory instead of the comma-separated list.
        arg.put("assets", out.resolve("assets").toString());
        String fingerprint = fingerprint();
        Path stamp = out.resolve("fingerprint.txt");
        // Skips the run only if the stamp matches and the app's R.class still exists. A
        // target/classes that was cleaned while the out dir survived therefore still triggers a
        // rebuild.
        if (Files.exists(stamp) && Files.readString(stamp).equals(fingerprint)
                && Files.exists(Paths.get(arg.get("classes"), arg.get("package").replace('.', '/'), "R.class"))) {
            System.out.println("android-prep: up to date");
            return;
        }
        long t0 = System.currentTimeMillis();
        // Must run before copyResources and mergeManifests, because knownAndroid reads
        // publicFramework.
        readFramework();
        List<Path> aars = unpack(readList("aars"), "aars", Paths.get(arg.get("classes")), "extracted-classes.txt");
        Set<String> mainAars = new HashSet<>(readList("aars"));
        // Test AARs that are also main AARs are dropped, so their classes go only into
        // target/classes and are not unpacked twice.
        List<String> testOnly = readList("testAars").stream().filter(a -> !mainAars.contains(a)).collect(Collectors.toList());
        unpack(testOnly, "test-aars", Paths.get(arg.get("testClasses")), "extracted-test-classes.txt");
        // Order matters: link needs the resource dirs and the aapt manifest; writeRClasses reads
        // link's R.txt and r-src; and the stamp is written last. A failed run keeps the old stamp,
        // so the next run retries.
        List<Path> resDirs = copyResources(aars);
        Path manifest = mergeManifests(aars);
        link(resDirs, manifest);
        writeRClasses(aars);
        writeTestConfig(manifest);
        Files.writeString(stamp, fingerprint);
        System.out.println("android-prep: done in " + (System.currentTimeMillis() - t0) + " ms");
    }

    // ---- sources ----------------------------------------------------------------------------------------------

    static void mirrorSources() throws IOException {
        // Text from '#' to the end of the line is stripped and blank lines are ignored. An entry
        // ending in "/" excludes a whole directory (see excluded).
        Set<String> leftOut = new HashSet<>();
        for (String l : Files.readAllLines(Paths.get(arg.get("leftOut")))) {
            l = l.replaceAll("#.*", "").trim();
            if (!l.isEmpty()) leftOut.add(l);
        }
        mirror(arg.get("src"), Paths.get(arg.get("srcOut")), leftOut);
    }

    /** Mirrors the comma-separated dirs into one (sources; assets: src/main/assets and a build's own, e.g. src/hotelgroup/assets). */
    static void mirror(String dirs, Path dst, Set<String> leftOut) throws IOException {
        // The destination is wiped first, so files deleted from the sources do not linger in the
        // mirror.
        deleteTree(dst);
        boolean first = true; // the left-out list names files of the first source dir (src/main/java)
        for (String dir : dirs.split(",")) {
            Path src = Paths.get(dir);
            if (!Files.isDirectory(src)) continue;
            for (Path f : filesUnder(src)) {
                String rel = src.relativize(f).toString().replace('\\', '/');
                // The left-out list applies only to the first directory; the assets call passes an
                // empty set.
                if (first && excluded(rel, leftOut)) continue;
                Path t = dst.resolve(rel);
                Files.createDirectories(t.getParent());
                // createLink fails if the target exists. Deleting it first also lets a later
                // directory's file replace an earlier one with the same relative path, so a
                // build's own assets override src/main/assets.
                Files.deleteIfExists(t);
                // Makes a hard link to the absolute source path, and copies the file instead if
                // the link cannot be made.
                try { Files.createLink(t, f.toAbsolutePath()); } catch (Exception e) { Files.copy(f, t); }
            }
            first = false;
        }
    }

    /**
     * Matches the path itself or any ancestor listed with a trailing slash. For "a/b/C.java", the
     * entries "a/b/" and then "a/" are checked. An entry "a/b" without the slash only matches a
     * file with exactly that path.
     */
    static boolean excluded(String rel, Set<String> leftOut) {
        if (leftOut.contains(rel)) return true;
        for (String p = rel; p.contains("/"); ) {
            p = p.substring(0, p.lastIndexOf('/'));
            if (leftOut.contains(p + "/")) return true;
        }
        return false;
    }

    // ---- fingerprint ------------------------------------------------------------------------------------------

    static String fingerprint() throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // Keys are sorted, so the order of the command-line arguments does not change the digest.
        for (String k : new TreeSet<>(arg.keySet())) md.update((k + "=" + arg.get(k) + "\n").getBytes());
        // Hashes the contents of the classpath list files, so adding, removing or reordering an
        // AAR changes the fingerprint.
        for (String k : List.of("aars", "testAars")) md.update(Files.readAllBytes(Paths.get(arg.get(k))));
        // Includes this script's own source, so editing the build step forces a rerun.
        md.update(Files.readAllBytes(Paths.get(arg.get("self"))));
        for (String k : List.of("res", "assets", "manifest")) {
            Path p = Paths.get(arg.get(k));
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                // Files are sorted and each path is hashed before its bytes. A rename or a move
                // therefore changes the digest, and walk order does not.
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update(f.toString().getBytes());
                    md.update(Files.readAllBytes(f));
                }
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * The list file holds one line joined with the path separator. Only .aar entries are kept: on
     * Unix, "a.jar:b.aar" gives ["b.aar"]. An empty file gives an empty list.
     */
    static List<String> readList(String key) throws IOException {
        String s = Files.readString(Paths.get(arg.get(key))).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).filter(x -> x.endsWith(".aar")).collect(Collectors.toList());
    }

    // ---- AARs -------------------------------------------------------------------------------------------------

    static List<Path> unpack(List<String> aarFiles, String dirName, Path classes, String record) throws IOException {
        Path base = out.resolve(dirName);
        deleteTree(base);
        Path rec = out.resolve(record);
        // target/classes is shared with the compilers and cannot be wiped. Instead, the entries
        // recorded by the last run are deleted, so classes from a dropped or updated AAR do not
        // stay behind.
        if (Files.exists(rec)) for (String f : Files.readAllLines(rec)) Files.deleteIfExists(classes.resolve(f));
        List<String> extracted = new ArrayList<>();
        List<Path> dirs = new ArrayList<>();
        int n = 0;
        for (String aar : aarFiles) {
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            // The index prefix keeps list order and separates AARs with the same file name; the
            // first core-1.2.aar becomes "000-core-1.2". copyResources and mergeManifests depend
            // on this order.
            Path dir = base.resolve(String.format("%03d-%s", n++, name));
            unzip(Paths.get(aar), dir, null, null);
            dirs.add(dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            // Keeps everything outside META-INF, plus META-INF/services and .kotlin_module files,
            // and then drops classes that standIn rejects. A later jar overwrites an earlier jar's
            // entry with the same name.
            for (Path jar : jars) unzip(jar, classes, extracted, n2 -> (!n2.startsWith("META-INF/") || n2.startsWith("META-INF/services/") || n2.endsWith(".kotlin_module")) && !standIn(n2));
        }
        // The record lists entry names relative to the classes dir, ready for the deletion pass of
        // the next run.
        Files.write(rec, extracted);
        return dirs;
    }

    /** A library class that a mirrored source (a stand-in in stubs/android) replaces: left to the compilers, so a re-run cannot put the served one back. */
    static boolean standIn(String entry) {
        if (!entry.endsWith(".class")) return false;
        // Maps a class entry to its top-level class: "a/b/C$D.class" becomes "a/b/C". The entry is
        // skipped when srcOut has a/b/C.java or a/b/C.kt. This relies on mirrorSources having
        // already run.
        String top = entry.substring(0, entry.length() - 6).replaceAll("\\$.*", "");
        Path src = Paths.get(arg.get("srcOut"));
        return Files.exists(src.resolve(top + ".java")) || Files.exists(src.resolve(top + ".kt"));
    }

    /**
     * Entry-name predicate for unzip. A null filter accepts every entry.
     */
    interface NameFilter { boolean ok(String n); }

    static void unzip(Path zip, Path dir, List<String> record, NameFilter filter) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || (filter != null && !filter.ok(e.getName()))) continue;
                Path t = dir.resolve(e.getName()).normalize();
                // Entries whose normalised path lands outside the target dir, such as "../x", are
                // skipped.
                if (!t.startsWith(dir)) continue;
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
                // Records the entry name rather than the resolved path, so unpack can resolve it
                // against the classes dir later.
                if (record != null) record.add(e.getName());
            }
        }
    }

    // ---- resources --------------------------------------------------------------------------------------------

    static void readFramework() throws Exception {
        // The cache file name is keyed by the hash of the framework path and survives across runs,
        // so aapt dump runs only once per framework path.
        Path cache = out.resolve("framework-public-" + Integer.toHexString(arg.get("framework").hashCode()) + ".txt");
        if (!Files.exists(cache)) {
            // stderr is merged into stdout, so one reader drains all of aapt's output before
            // waitFor.
            Process p = new ProcessBuilder("aapt", "dump", "resources", arg.get("framework")).redirectErrorStream(true).start();
            List<String> names = new ArrayList<>();
            Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+): flags=0x(\\w+)");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String l; (l = r.readLine()) != null; ) {
                    Matcher m = spec.matcher(l);
                    // Keeps "type/name" only when the spec flags have the 0x40000000 bit set:
                    // flags=0x40000000 is kept, flags=0x00000000 is not.
                    if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) names.add(m.group(1));
                }
            }
            if (p.waitFor() != 0) throw new RuntimeException("aapt dump resources failed for " + arg.get("framework"));
            Files.write(cache, names);
        }
        publicFramework.addAll(Files.readAllLines(cache));
    }

    static boolean knownAndroid(String type, String name) {
        // Also tries underscores as dots, so "style/Theme_Material" matches a dump entry
        // "style/Theme.Material".
        return publicFramework.contains(type + "/" + name) || publicFramework.contains(type + "/" + name.replace('_', '.'));
    }

    /**
     * Filled by copyResources' first pass and read by rewrite. When several sources define the
     * same macro name, the later source wins.
     */
    static final Map<String, String> macros = new HashMap<>();
    /**
     * Filled by styleable while files are rewritten, and emitted into the compat attrs file once
     * every source is done. It is sorted, so the output is stable.
     */
    static final Set<String> localAttrs = new TreeSet<>();

    static List<Path> copyResources(List<Path> aars) throws IOException {
        Path base = out.resolve("res");
        deleteTree(base);
        List<Path> sources = new ArrayList<>();
        // The app's res comes first, then each AAR in unpack order, giving res/000 for the app and
        // 001 onwards for the AARs.
        sources.add(Paths.get(arg.get("res")));
        for (Path a : aars) sources.add(a.resolve("res"));
        // macros first: they are inlined everywhere
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        // Macros are collected from every values* dir of every source before any file is
        // rewritten, so a use in one source can resolve a macro defined in another.
        for (Path s : sources) for (Path f : xmlFiles(s)) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        List<Path> dirs = new ArrayList<>();
        int n = 0;
        for (Path s : sources) {
            // The counter advances even when a source has no res dir, so each number still matches
            // the source's position in the list.
            Path d = base.resolve(String.format("%03d", n++));
            if (!Files.isDirectory(s)) continue;
            StringBuilder nav = new StringBuilder();
            for (Path f : filesUnder(s)) {
                Path t = d.resolve(s.relativize(f).toString());
                // aapt v1 has no navigation/ directory: the graph goes to xml/ and navigation/NAME aliases it
                String dirName = f.getParent().getFileName().toString();
                // Only a directory named exactly "navigation" is moved. For example,
                // navigation/main.xml becomes xml/main.xml, plus the alias navigation/main ->
                // @xml/main.
                if (dirName.equals("navigation") && f.toString().endsWith(".xml")) {
                    String name = f.getFileName().toString().replaceFirst("\\.xml$", "");
                    t = d.resolve("xml").resolve(f.getFileName().toString());
                    nav.append("  <item type=\"navigation\" name=\"").append(name).append("\">@xml/").append(name).append("</item>\n");
                }
                Files.createDirectories(t.getParent());
                // rewrite gets the resource dir name (for example "values-v21" or "layout") to
                // decide between values rules and element rules.
                if (f.toString().endsWith(".xml")) Files.writeString(t, rewrite(f.getParent().getFileName().toString(), Files.readString(f)));
                else Files.copy(f, t);
            }
            if (nav.length() > 0) {
                Files.createDirectories(d.resolve("values"));
                Files.writeString(d.resolve("values/navigation-graphs.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + nav + "</resources>\n");
            }
            dirs.add(d);
        }
        // Built after all sources are rewritten, so localAttrs is complete. The file is written
        // even when no attrs were collected.
        Path compat = base.resolve("zzz-compat-attrs/values/attrs.xml");
        Files.createDirectories(compat.getParent());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The broad format lets any value that a style item or layout gives the renamed attribute
        // be accepted.
        for (String a : localAttrs) sb.append("  <attr name=\"").append(a).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
        Files.writeString(compat, sb.append("</resources>\n").toString());
        // Adds the root holding values/, which is the zzz-compat-attrs dir, as the last -S dir.
        dirs.add(compat.getParent().getParent());
        return dirs;
    }

    static String neutral(String type) {
        switch (type) {
            case "color": case "drawable": return "#00000000";
            case "dimen": return "0dp";
            case "integer": return "0";
            case "bool": return "false";
            case "style": return "@android:style/Theme";
            default: return "";
        }
    }

    static String rewrite(String dir, String x) {
        boolean values = dir.startsWith("values");
        // macros
        for (int i = 0; i < 5 && x.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(x);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
            m.appendTail(sb);
            x = sb.toString();
        }
        // Macro definitions are deleted only after inlining, because the earlier passes read them
        // from the collected map.
        x = x.replaceAll("(?s)<macro name=\"[^\"]+\">[^<]*</macro>", "");
        x = x.replaceAll("(?s)<overlayable.*?</overlayable>", "");
        // unknown framework references -> neutral values
        x = replace(x, Pattern.compile("@android:(\\w+)/([\\w.]+)"), m -> knownAndroid(m.group(1), m.group(2)) ? m.group() : neutral(m.group(1)));
        if (values) {
            // Rewrites the short id form: <id name="x"/> becomes <item type="id" name="x"/>.
            x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // A percentage dimen becomes a fraction item: <dimen name="w">50%</dimen> becomes
            // <item type="dimen" format="fraction" name="w">50%</item>.
            x = x.replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // style items and attrs naming framework attributes newer than API 29
            x = replace(x, Pattern.compile("(?s)<item name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)"),
                    m -> knownAndroid("attr", m.group(1)) ? m.group() : "");
            x = replace(x, Pattern.compile("(?s)<declare-styleable name=\"[^\"]+\"[^>]*>.*?</declare-styleable>"), m -> styleable(m.group()));
            // Theme references in either form, "?android:attr/x" or "?android:x", become "@null"
            // when x is unknown.
            x = replace(x, Pattern.compile("\\?android:(attr/)?(\\w+)"), m -> knownAndroid("attr", m.group(2)) ? m.group() : "@null");
        } else {
            // Removes unknown android: attributes together with their leading whitespace. Known
            // ones stay as they are.
            x = replace(x, Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\""), m -> knownAndroid("attr", m.group(1)) ? m.group() : "");
            x = replace(x, Pattern.compile("\\?android:(attr/)?(\\w+)"), m -> knownAndroid("attr", m.group(2)) ? m.group() : "@null");
            // Turns every id reference in a non-values file into a declaration, so an id first
            // used before the file that defines it still links.
            x = x.replaceAll("\"@id/", "\"@+id/");
        }
        return x;
    }

    static String styleable(String s) {
        // The seen set is per styleable, so the same attribute can still appear in different
        // styleables.
        Set<String> seen = new HashSet<>();
        return replace(s, Pattern.compile("(?s)<attr\\b[^>]*?name=\"([\\w:]+)\"[^>]*?(/>|>.*?</attr>)"), m -> {
            String name = m.group(1);
            // A repeated attribute name inside one styleable is dropped.
            if (!seen.add(name)) return "";
            if (name.startsWith("android:")) {
                String a = name.substring(8);
                // An unknown framework attribute is renamed to a local one. android:lStar becomes
                // <attr name="android_lStar"/>, and "android_lStar" is queued for the compat attrs
                // file.
                if (!knownAndroid("attr", a)) { localAttrs.add("android_" + a); return "<attr name=\"android_" + a + "\"/>"; }
                // A known framework attribute keeps its name but loses any format or body.
                return "<attr name=\"" + name + "\"/>";
            }
            return m.group();
        });
    }

    interface Repl { String apply(Matcher m); }

    /**
     * Like Matcher.replaceAll with a function. quoteReplacement makes '$' and '\' in the returned
     * text literal.
     */
    static String replace(String s, Pattern p, Repl r) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static List<Path> xmlFiles(Path d) throws IOException {
        return filesUnder(d).stream().filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
    }

    /**
     * A missing dir gives an empty list. Sorting makes copy order, and therefore overwrite order,
     * deterministic.
     */
    static List<Path> filesUnder(Path d) throws IOException {
        if (!Files.isDirectory(d)) return List.of();
        try (Stream<Path> s = Files.walk(d)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    }

    // ---- manifest ---------------------------------------------------------------------------------------------

    static Path mergeManifests(List<Path> aars) throws IOException {
        String app = Files.readString(Paths.get(arg.get("manifest")));
        String pkg = arg.get("package");
        StringBuilder perms = new StringBuilder(), comps = new StringBuilder();
        Set<String> names = new HashSet<>();
        // Every android:name in the app manifest is taken, so a library permission or component
        // with the same name is skipped and the app's own entry wins. Among libraries, the first
        // AAR wins.
        Matcher own = Pattern.compile("android:name=\"([^\"]+)\"").matcher(app);
        while (own.find()) names.add(own.group(1));
        Pattern perm = Pattern.compile("(?s)<uses-permission[^>]*?/>");
        Pattern comp = Pattern.compile("(?s)<(activity|service|receiver|provider)\\b[^>]*?(/>|>.*?</\\1>)");
        for (Path a : aars) {
            Path m = a.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            // ${applicationId} is replaced with the app package before names are compared.
            String x = Files.readString(m).replace("${applicationId}", pkg);
            Matcher pm = perm.matcher(x);
            while (pm.find()) { String n = attr(pm.group(), "android:name"); if (names.add(n)) perms.append("    ").append(pm.group()).append('\n'); }
            Matcher cm = comp.matcher(x);
            while (cm.find()) {
                String c = cm.group(), n = attr(c, "android:name");
                // Components with no name, components marked tools:node="remove", and names
                // already seen are skipped.
                if (n == null || c.contains("tools:node=\"remove\"") || !names.add(n)) continue;
                comps.append("        ").append(c).append('\n');
            }
        }
        Matcher am = Pattern.compile("<application\\b[^>]*?>").matcher(app);
        if (!am.find()) throw new RuntimeException("no <application> in the manifest");
        // Library permissions go right before the <application> start tag, and library components
        // right after it.
        String merged = app.substring(0, am.start()) + perms + "    " + am.group() + "\n" + comps + app.substring(am.end());
        // Removes every element, the app's own included, that carries tools:node="remove". The
        // backreference makes the closing tag match the opening one.
        merged = merged.replaceAll("(?s)<([\\w-]+)\\b[^>]*?tools:node=\"remove\"[^>]*?(/>|>.*?</\\1>)", "");
        merged = merged.replaceAll("\\s+tools:[\\w]+=\"[^\"]*\"", "").replaceAll("\\s+xmlns:tools=\"[^\"]*\"", "");
        // Added right after the <manifest> start tag only when no <uses-sdk> exists.
        if (!merged.contains("<uses-sdk")) merged = merged.replaceFirst("(<manifest\\b[^>]*>)", "$1\n    <uses-sdk android:minSdkVersion=\"24\" android:targetSdkVersion=\"34\"/>");
        Path full = out.resolve("AndroidManifest.xml");
        Files.writeString(full, merged);
        // Two copies are written: the full merge goes to writeTestConfig, and this copy, stripped
        // of attributes that aapt's framework lacks, goes to link.
        Path forAapt = out.resolve("aapt/AndroidManifest.xml");
        Files.createDirectories(forAapt.getParent());
        String a = replace(merged, Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\""), m -> knownAndroid("attr", m.group(1)) ? m.group() : "");
        // foregroundServiceType is stripped from the aapt copy even when it is known.
        a = a.replaceAll("android:foregroundServiceType=\"[^\"]*\"", "");
        Files.writeString(forAapt, a);
        return full;
    }

    /**
     * Returns the first name="value" found anywhere in the text, or null when there is none.
     */
    static String attr(String tag, String name) {
        Matcher m = Pattern.compile(Pattern.quote(name) + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    // ---- aapt and R -------------------------------------------------------------------------------------------

    static void link(List<Path> resDirs, Path manifest) throws Exception {
        Path gen = out.resolve("r-src");
        // r-src is recreated, so R sources of AAR packages that are no longer present do not
        // survive.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", out.resolve("aapt/AndroidManifest.xml").toString(), "-I", arg.get("framework"),
                "-J", gen.toString(), "--output-text-symbols", out.toString(), "-F", out.resolve("resources.ap_").toString()));
        if (Files.isDirectory(Paths.get(arg.get("assets")))) { cmd.add("-A"); cmd.add(arg.get("assets")); }
        // The -S dirs follow copyResources' order: app, AARs, then compat attrs.
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        // The exact command is saved, so a failure can be rerun by hand.
        Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read fully before waitFor, and is only printed on failure.
        String log = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(log);
            throw new RuntimeException("aapt failed (command in " + out.resolve("aapt-command.txt") + ")");
        }
    }

    static void writeRClasses(List<Path> aars) throws Exception {
        // final ids from aapt's R.txt
        Map<String, String> ids = new HashMap<>();
        for (String l : Files.readAllLines(out.resolve("R.txt"))) {
            // A line such as "int id title 0x7f0b0001" splits into type, class, name and value.
            // The limit of 4 keeps an "int[] styleable X { ... }" value whole.
            String[] w = l.split(" ", 4);
            // Keyed by "class name", for example "id title", which matches the library R.txt
            // lines.
            if (w.length == 4) ids.put(w[1] + " " + w[2], l);
        }
        Path gen = out.resolve("r-src");
        List<Path> sources = new ArrayList<>();
        try (Stream<Path> s = Files.walk(gen)) { s.filter(p -> p.toString().endsWith(".java")).forEach(sources::add); }
        // Seeded with the app package, so an AAR declaring the same package does not replace the R
        // that aapt wrote.
        Set<String> done = new HashSet<>(List.of(arg.get("package")));
        int missing = 0;
        for (Path a : aars) {
            Path rtxt = a.resolve("R.txt"), man = a.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(man)) continue;
            String pkg = attr(Files.readString(man), "package");
            // Only the first AAR with a given package writes its R.
            if (pkg == null || !done.add(pkg)) continue;
            Map<String, List<String>> byType = new TreeMap<>();
            for (String l : Files.readAllLines(rtxt)) {
                String[] w = l.split(" ", 4);
                if (w.length < 4) continue;
                // Each library symbol takes the final id from the linked table. Symbols missing
                // there are counted and left out.
                String fin = ids.get(w[1] + " " + w[2]);
                if (fin == null) { missing++; continue; }
                String[] f = fin.split(" ", 4);
                // Whether the field is int or int[] comes from the linked table, not from the
                // library's line.
                String type = f[0].equals("int[]") ? "int[]" : "int";
                // Fields are static but not final, so they are not compile-time constants.
                byType.computeIfAbsent(w[1], k -> new ArrayList<>()).add("    public static " + type + " " + w[2] + " = " + f[3] + ";");
            }
            StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
            for (var e : byType.entrySet()) {
                sb.append("  public static final class ").append(e.getKey()).append(" {\n");
                for (String l : e.getValue()) sb.append(l).append('\n');
                sb.append("  }\n");
            }
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n").toString());
            sources.add(f);
        }
        if (missing > 0) System.out.println("android-prep: " + missing + " library R symbols are not in the linked table");
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            List<String> opts = List.of("-d", arg.get("classes"), "-nowarn", "-encoding", "UTF-8", "-implicit:none", "-proc:none");
            // aapt's R sources and the library ones are compiled together, in process, straight
            // into target/classes.
            if (!javac.getTask(null, fm, null, opts, null, fm.getJavaFileObjectsFromPaths(sources)).call())
                throw new RuntimeException("R classes did not compile");
        }
    }

    static void writeTestConfig(Path manifest) throws IOException {
        Path f = Paths.get(arg.get("testClasses"), "com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        p.setProperty("android_resource_apk", out.resolve("resources.ap_").toAbsolutePath().toString());
        p.setProperty("android_custom_package", arg.get("package"));
        // merged assets are listed only when the mirrored assets dir exists.
        if (Files.isDirectory(Paths.get(arg.get("assets")))) p.setProperty("android_merged_assets", Paths.get(arg.get("assets")).toAbsolutePath().toString());
        try (Writer w = Files.newBufferedWriter(f)) { p.store(w, "written by build/AndroidPrep.java"); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parents. A missing path is a no-op.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
