// Build step (run by exec-maven-plugin in generate-sources, as a single-file Java program):
// puts the classes of the AAR dependencies on the class paths, links the app's resources and the
// AARs' resources with Debian's aapt (v1), and writes each library package's R class.
// Arguments: the project folder, its build folder (target), then the app's own packages that have
// no committed R class: each gets one with the app's own resources (those of src/main/res).

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Unpacks every AAR under target/aars/main and target/aars/test, runs one aapt package over the
 * app's resources and the main AARs' resources, and turns the symbol table that aapt writes into R
 * classes. explode fills a Library per main AAR with its rewritten resources, R.txt lines and
 * manifest package, and link reads those Libraries after the single aapt run. The macros and
 * declaredIds maps are shared static state: explode clears them for each AAR, so AARs must be
 * processed one at a time. main must set project, target and android first, because every other
 * method resolves its paths from them.
 */
public class AndroidPrep {
    static Path project, target, android;
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        project = Paths.get(args[0]);
        target = Paths.get(args[1]);
        android = target.resolve("android");
        // Both sets are TreeSets, so AARs are processed in file-name order.
        Path mainAars = target.resolve("aars/main"), testAars = target.resolve("aars/test");
        Set<String> main = names(mainAars);
        List<Library> libs = new ArrayList<>();
        for (String name : main) libs.add(explode(mainAars.resolve(name), target.resolve("classes"), true));
        for (String name : names(testAars)) {
            // A test AAR whose file name is also a main AAR is skipped, so its classes are not
            // unpacked a second time into test-classes; test AARs keep no resources, and their
            // Library is discarded.
            if (!main.contains(name)) explode(testAars.resolve(name), target.resolve("test-classes"), false);
        }
        // Every argument after the first two is one of the app's own packages; with only two
        // arguments the list is empty and no own R class is written.
        link(libs, Arrays.asList(args).subList(2, args.length));
    }

    static Set<String> names(Path dir) throws IOException {
        // A missing folder gives an empty set, so a project with no test AARs still runs.
        if (!Files.isDirectory(dir)) return new TreeSet<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar"))
                    .collect(Collectors.toCollection(TreeSet::new));
        }
    }

    /**
     * name is the AAR file name without .aar; pkg stays null when the manifest has no package
     * attribute; res stays null unless at least one res/ entry was written; symbols holds the
     * non-blank R.txt lines.
     */
    static class Library {
        String name, pkg;
        Path res;
        List<String> symbols = new ArrayList<>();
    }

    /** Unzips an AAR's classes.jar and libs/*.jar into classes; for main AARs keeps res, R.txt, package. */
    static Library explode(Path aar, Path classes, boolean keepRes) throws IOException {
        Library lib = new Library();
        lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        // Each AAR gets its own folder under target/android/aar-res, which becomes one -S argument
        // for aapt.
        Path res = android.resolve("aar-res").resolve(lib.name);
        Set<String> ids = new TreeSet<>();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            // Macros from the previous AAR are dropped. All values files are scanned before any
            // file is rewritten, because a layout can come before the values file that defines its
            // macro in zip order.
            macros.clear();
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (!e.getName().startsWith("res/values") || !e.getName().endsWith(".xml")) continue;
                Matcher m = MACRO.matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Jars are unpacked for main and test AARs alike; only the branches below depend
                // on keepRes.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unjar(zip.getInputStream(e), classes);
                } else if (keepRes && n.matches("res/[^/]*-v(3\\d|[4-9]\\d)/.*")) {
                    // Resources for API 30 and up name framework resources that framework-res (API 29) lacks.
                    continue;
                } else if (keepRes && n.startsWith("res/")) {
                    // substring(4) strips the leading "res/", so res/layout/a.xml lands at
                    // aar-res/<name>/layout/a.xml.
                    Path out = res.resolve(n.substring(4));
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Rewriting happens before idRefs sees the text, so <id name="x"/>
                    // declarations are already in item form and are recorded in declaredIds.
                    if (n.endsWith(".xml")) data = rewrite(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(out, data);
                    lib.res = res;
                    // Values files only record declarations; ids are collected only from other
                    // resource files.
                    if (n.endsWith(".xml")) ids.addAll(idRefs(new String(data, StandardCharsets.UTF_8), n.startsWith("res/values")));
                } else if (keepRes && n.equals("R.txt")) {
                    lib.symbols = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines()
                            .filter(l -> !l.isBlank()).collect(Collectors.toList());
                } else if (keepRes && n.equals("AndroidManifest.xml")) {
                    // Only the first package="..." match is used; with no match pkg stays null and
                    // link leaves this library out of the R classes.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) lib.pkg = m.group(1);
                }
            }
        }
        // aapt v1 wants an id declared before a layout refers to it with @id/ (aapt2 doesn't).
        ids.removeAll(declaredIds);
        // The ids file is written only when this AAR kept resources. For example, if a layout uses
        // "@id/foo" and no values file declares foo, the file gets <item type="id" name="foo"/>.
        // All of the AAR's files are scanned before removal, so a declaration that comes after the
        // layout still counts.
        if (lib.res != null && !ids.isEmpty()) {
            Files.createDirectories(res.resolve("values"));
            Files.writeString(res.resolve("values/aapt-ids.xml"), "<resources>\n" + ids.stream()
                    .map(i -> "    <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        }
        // Cleared here so the next AAR starts with no declared ids.
        declaredIds.clear();
        return lib;
    }

    /**
     * Filled by idRefs while one AAR is processed and emptied at the end of explode.
     */
    static final Set<String> declaredIds = new HashSet<>();

    /** Ids a resource file refers to with @id/ (those a values file declares are noted apart). */
    static Set<String> idRefs(String xml, boolean values) {
        // Declarations are added to declaredIds as a side effect, whatever the values flag is.
        Set<String> out = new TreeSet<>();
        Matcher d = Pattern.compile("<item type=\"id\" name=\"([^\"]+)\"").matcher(xml);
        while (d.find()) declaredIds.add(d.group(1));
        if (values) return out;
        // Only a whole quoted value such as "@id/foo" counts; "@+id/foo" does not match, because
        // the + comes before id.
        Matcher m = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"").matcher(xml);
        while (m.find()) out.add(m.group(1));
        return out;
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Apart from service files, a later jar's entry overwrites an earlier one at the same
            // path.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            byte[] data = zin.readAllBytes();
            // Service files from several jars are merged: the first jar writes the file, and each
            // later one appends its lines after a newline.
            if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                Files.write(out, ("\n" + new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.APPEND);
            } else {
                Files.write(out, data);
            }
        }
    }

    /**
     * Null until the first call to frameworkAttrs(), which fills it once.
     */
    static Set<String> frameworkAttrs;

    /** An AAR's <macro> values (aapt2 only): aapt v1 gets each @macro/ reference replaced by its value. */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    /**
     * Holds only the current AAR's macros, which explode refills for each AAR.
     */
    static final Map<String, String> macros = new HashMap<>();

    /** aapt v1 knows neither <id name=""/> nor the android: attributes newer than its framework-res. */
    static String rewrite(String xml) throws IOException {
        Set<String> known = frameworkAttrs();
        // Macro definitions are removed from the output; only references to them are replaced
        // below.
        xml = MACRO.matcher(xml).replaceAll("");
        // aapt v1 takes no fraction as a dimension: such a dimension becomes 0dp.
        xml = xml.replaceAll("(<dimen name=\"[^\"]+\">)[0-9.]+%</dimen>", "$10dp</dimen>");
        // Up to three passes, so a macro whose value is itself an @macro/ reference resolves
        // through three levels at most; the loop stops early once no reference is left. For
        // example, with m=abc, <string>@macro/m</string> becomes <string>abc</string>. A reference
        // to an undefined macro stays as it is.
        for (int i = 0; i < 3 && xml.contains("@macro/"); i++) {
            for (Map.Entry<String, String> e : macros.entrySet()) xml = xml.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                    .replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
        }
        // This handles the self-closing form; the next line handles the <id></id> form with only
        // whitespace between the tags.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // The format attribute is dropped only when it comes right before name="android:...".
        xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
        // Every android:name token counts, whether it appears as an XML attribute, an item name or
        // an attr name.
        Matcher m = Pattern.compile("android:([A-Za-z_]+)").matcher(xml);
        Set<String> unknown = new TreeSet<>();
        while (m.find()) if (!known.contains(m.group(1))) unknown.add(m.group(1));
        // For each attribute the framework lacks, the code removes the style item, the
        // self-closing attr declaration and any element attribute. Pattern.quote keeps the name
        // literal, so android:fooBar="1" and <item name="android:fooBar">1</item> both go away.
        for (String a : unknown) {
            String q = Pattern.quote(a);
            xml = xml.replaceAll("<item name=\"android:" + q + "\"[^>]*>[^<]*</item>", "");
            xml = xml.replaceAll("<attr[^>]*name=\"android:" + q + "\"[^>]*/>", "");
            xml = xml.replaceAll("\\s+android:" + q + "=\"[^\"]*\"", "");
        }
        return xml;
    }

    static Set<String> frameworkAttrs() throws IOException {
        // Cached, so aapt dump runs at most once per build.
        if (frameworkAttrs != null) return frameworkAttrs;
        frameworkAttrs = new HashSet<>();
        // Only spec lines with exactly this flags value are collected.
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z_]+): flags=0x40000000")
                .matcher(run(List.of("aapt", "dump", "resources", FRAMEWORK), true));
        while (m.find()) frameworkAttrs.add(m.group(1));
        return frameworkAttrs;
    }

    static String run(List<String> cmd, boolean capture) throws IOException {
        // stderr is merged into stdout, and the whole output is read before waitFor, so one read
        // drains the process and it cannot block on a full pipe.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        Process p = pb.start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            // On a non-zero exit the output is printed and the build fails with the full command
            // line.
            if (p.waitFor() != 0) {
                System.err.println(out);
                throw new IOException("failed: " + String.join(" ", cmd));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        // With capture false any output is echoed; with capture true it is only returned.
        if (!capture && !out.isBlank()) System.out.println(out);
        return out;
    }

    static void link(List<Library> libs, List<String> ownPackages) throws IOException {
        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        Files.createDirectories(android);
        // -J makes aapt write R.java under gen, and --output-text-symbols writes android/R.txt,
        // which is read below; the app's src/main/res is always the first -S.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-F", android.resolve("resources.ap_").toString(), "-J", gen.toString(),
                "--output-text-symbols", android.toString(), "-S", project.resolve("src/main/res").toString()));
        // Libraries that kept no resources are not passed to aapt.
        for (Library lib : libs) if (lib.res != null) { cmd.add("-S"); cmd.add(lib.res.toString()); }
        run(cmd, false);
        // Packages whose R class is committed keep that one (its ids are pinned by public.xml).
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                // A generated R.java is deleted when src/main/java has an R.java at the same
                // relative path.
                if (Files.exists(project.resolve("src/main/java").resolve(gen.relativize(r)))) Files.delete(r);
            }
        }
        Map<String, String> merged = new HashMap<>();
        // Each line such as "int id foo 0x7f0a0001" is keyed by type and name ("id foo"). Lines
        // with fewer than four words are skipped, and for a duplicate key the later line wins.
        for (String l : Files.readAllLines(android.resolve("R.txt"))) {
            String[] w = l.split(" ", 4);
            if (w.length == 4) merged.put(w[1] + " " + w[2], l);
        }
        Map<String, TreeMap<String, String>> byPackage = new TreeMap<>();
        for (Library lib : libs) {
            // Libraries without a manifest package or without R.txt symbols get no R class.
            if (lib.pkg == null || lib.symbols.isEmpty()) continue;
            // A committed R class excludes the package, except for androidx.viewpager, which
            // always gets a generated one.
            if (Files.exists(project.resolve("src/main/java").resolve(lib.pkg.replace('.', '/') + "/R.java"))
                    && !lib.pkg.equals("androidx.viewpager")) continue;
            // Several AARs with the same package share one TreeMap, so their symbols are merged
            // and deduplicated by key.
            TreeMap<String, String> fields = byPackage.computeIfAbsent(lib.pkg, k -> new TreeMap<>());
            for (String l : lib.symbols) {
                String[] w = l.split(" ", 4);
                if (w.length < 4) continue;
                // The line, and so the id value, comes from the merged aapt output rather than the
                // library's own R.txt. Symbols that are missing from the merged table are dropped.
                String line = merged.get(w[1] + " " + w[2]);
                if (line != null) fields.put(w[1] + " " + w[2], line);
            }
        }
        for (Map.Entry<String, TreeMap<String, String>> e : byPackage.entrySet()) writeR(gen, e.getKey(), e.getValue().values());
        List<String> own = new ArrayList<>();
        // Keys come in sorted order, and own resources that aapt did not emit are skipped.
        for (String key : ownResources()) if (merged.containsKey(key)) own.add(merged.get(key));
        // Every own package gets the same fields.
        for (String pkg : ownPackages) writeR(gen, pkg, own);
    }

    /** "type name" of each resource that src/main/res declares. */
    static Set<String> ownResources() throws IOException {
        Set<String> out = new TreeSet<>();
        Path res = project.resolve("src/main/res");
        // Plain value elements use groups 1 and 2, and <item type=".." name=".."> uses groups 3
        // and 4.
        Pattern value = Pattern.compile("<(string|color|dimen|bool|integer|array|string-array|style|attr|drawable|plurals)\\s+name=\"([^\"]+)\"|<item\\s+type=\"(\\w+)\"\\s+name=\"([^\"]+)\"");
        Pattern styleable = Pattern.compile("<declare-styleable\\s+name=\"([^\"]+)\"[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);
        Pattern styleableAttr = Pattern.compile("<attr\\s[^>]*?name=\"([^\"]+)\"");
        Pattern inlineId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // The type is the part of the folder name before the first '-', so drawable-hdpi
                // gives drawable and values-night gives values.
                String dir = f.getParent().getFileName().toString().split("-")[0];
                if (dir.equals("values")) {
                    String xml = Files.readString(f);
                    Matcher m = value.matcher(xml);
                    while (m.find()) {
                        String type = m.group(1) != null ? m.group(1).replace("string-array", "array") : m.group(3);
                        // string-array is counted as array, and dots become underscores, so a
                        // style named Theme.App gives "style Theme_App".
                        out.add(type + " " + (m.group(2) != null ? m.group(2) : m.group(4)).replace('.', '_'));
                    }
                    Matcher st = styleable.matcher(xml);
                    while (st.find()) {
                        String name = st.group(1).replace('.', '_');
                        out.add("styleable " + name);
                        Matcher a = styleableAttr.matcher(st.group(2));
                        while (a.find()) out.add("styleable " + name + "_" + a.group(1).replace(':', '_').replace('.', '_'));
                    }
                } else {
                    // Everything from the first dot onward is cut, so ic_x.9.png gives "drawable
                    // ic_x" in a drawable folder.
                    out.add(dir + " " + f.getFileName().toString().replaceAll("\\..*$", ""));
                    if (f.getFileName().toString().endsWith(".xml")) {
                        // Any XML file outside the values folders can declare ids inline with
                        // @+id/.
                        Matcher m = inlineId.matcher(Files.readString(f));
                        while (m.find()) out.add("id " + m.group(1).replace('.', '_'));
                    }
                }
            }
        }
        return out;
    }

    static void writeR(Path gen, String pkg, Collection<String> lines) throws IOException {
        // A TreeMap, so the nested classes come out sorted by type name.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String l : lines) {
            // Each line is expected to have four words; the lines from link come from merged,
            // which keeps only those.
            String[] w = l.split(" ", 4);
            String type = w[1], name = w[2], value = w[3];
            StringBuilder b = types.computeIfAbsent(type, k -> new StringBuilder());
            // The value is the rest of the line after the third space, so an int[] field gets the
            // whole array text from R.txt.
            if (w[0].equals("int[]")) b.append("    public static int[] ").append(name).append(" = ").append(value).append(";\n");
            else b.append("    public static int ").append(name).append(" = ").append(value).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            out.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        out.append("}\n");
        // The path follows the package, for example com.x gives gen/com/x/R.java.
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, out.toString());
    }
}
