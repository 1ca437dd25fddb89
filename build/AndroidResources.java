// Run by the pom in generate-sources: puts the AARs' classes on the class paths, links the app's and
// the AARs' resources with Debian's aapt into R.java (the app's and the captcha SDK's) and the
// resource APK, writes an R for each AAR package, and writes the test_config.properties that
// Robolectric reads.
// Usage: java build/AndroidResources.java <target dir> <framework-res.apk>

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {
    public static void main(String[] args) throws Exception {
        // Made absolute because paths built from it are written into test_config.properties, which
        // is read from a different working directory.
        Path target = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        Path unpacked = target.resolve("aars/unpacked");
        Set<String> mainAars = new TreeSet<>(list(target.resolve("aars/main")));
        List<Path> resDirs = new ArrayList<>();
        // Keyed by manifest package, so if two AARs declare the same package, the later one by
        // name wins; TreeMap order fixes the order the R files are written in.
        Map<String, Path> packageSymbols = new TreeMap<>();
        // Main runs first, so mainAars and the unpacked main AARs exist before the test pass; test
        // AARs only add classes.
        for (String kind : new String[] {"main", "test"}) {
            Path classes = target.resolve(kind.equals("main") ? "classes" : "test-classes");
            for (String aar : list(target.resolve("aars/" + kind))) {
                if (kind.equals("test") && mainAars.contains(aar)) continue;
                Path dir = unpacked.resolve(aar);
                unzip(target.resolve("aars/" + kind + "/" + aar), dir);
                // Classes of every AAR land in one directory in sorted name order, so a later
                // AAR's class overwrites an earlier one with the same path.
                if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes);
                for (String lib : list(dir.resolve("libs"))) unzip(dir.resolve("libs/" + lib), classes);
                // Test AARs stop here, so they add no resources to aapt and get no R of their own.
                if (kind.equals("test")) continue;
                Path res = dir.resolve("res");
                if (Files.isDirectory(res)) {
                    Path copy = target.resolve("aars/res/" + aar);
                    copyForAapt(res, copy);
                    resDirs.add(copy);
                }
                Path symbols = dir.resolve("R.txt");
                // An AAR gets an R only if it has both an R.txt and a package attribute in its
                // manifest; otherwise its resources are still linked but no R is written for it.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (Files.exists(symbols) && m.find()) packageSymbols.put(m.group(1), symbols);
            }
        }

        Path gen = target.resolve("generated-sources/r");
        Path rtxt = target.resolve("rtxt");
        Files.createDirectories(gen);
        Files.createDirectories(rtxt);
        // -m puts R.java under package directories inside -J, --auto-add-overlay lets the later -S
        // directories add resources the app lacks, and --extra-packages writes a second R for
        // co.ixbenia.sdk with the same ids.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes, "-S", "src/main/res",
                "--extra-packages", "co.ixbenia.sdk"));
        // Each rewritten AAR res copy follows the app's own res, in sorted AAR name order.
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", rtxt.toString()));
        // aapt's output goes straight to the build log; any nonzero exit stops the build before R
        // files or config are written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // type name -> "int id 0x7f..." line of the app's R.txt
        Map<String, String[]> appSymbols = new HashMap<>();
        for (String line : Files.readAllLines(rtxt.resolve("R.txt"))) {
            // An R.txt line such as "int id button 0x7f0a0001" splits into type, kind, name and
            // value; the limit of 4 keeps a styleable's "{ 0x7f010000, 0x7f010001 }" in one piece.
            String[] parts = line.split(" ", 4);
            appSymbols.put(parts[1] + " " + parts[2], parts);
        }
        for (Map.Entry<String, Path> entry : packageSymbols.entrySet()) {
            // The app's own R already came from aapt, so writing it again here would overwrite it.
            if (entry.getKey().equals("com.creditcom")) continue;
            writeR(entry.getKey(), entry.getValue(), appSymbols, gen);
        }

        // Written under test-classes so the properties file sits at com/android/tools/ on the test
        // class path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_custom_package=com.creditcom\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_merged_assets=" + Paths.get("src/main/assets").toAbsolutePath() + "\n");
    }

    static List<String> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (var s = Files.list(dir)) {
            return s.map(p -> p.getFileName().toString()).sorted().toList();
        }
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = into.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves into, such as "../x", are skipped, and so
                // is everything under META-INF/.
                if (!out.startsWith(into) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Rewrites what aapt v1 can't read in aapt2-built resources. */
    static void copyForAapt(Path res, Path copy) throws IOException {
        // Files.walk visits a directory before its contents, so each output directory exists
        // before its files are written.
        try (var files = Files.walk(res)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path out = copy.resolve(res.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(out);
                    continue;
                }
                if (!p.toString().endsWith(".xml")) {
                    Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String xml = Files.readString(p);
                // A bare <id name="x"/> becomes <item type="id" name="x"/>.
                xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // The format attribute is dropped from android: attrs whether it comes before or
                // after name, e.g. <attr format="string" name="android:text"/> becomes <attr
                // name="android:text"/>.
                xml = xml.replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                if (p.getParent().getFileName().toString().startsWith("layout")) {
                    // In layouts, "@id/x" becomes "@+id/x", so the id is declared where it is
                    // first used.
                    xml = xml.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(out, xml);
            }
        }
    }

    /** Writes R for a library package with the ids that the app's R.txt gave its symbols. */
    static void writeR(String pkg, Path symbols, Map<String, String[]> appSymbols, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(symbols)) {
            String[] parts = line.split(" ", 4);
            // Lines with fewer than four fields, such as blank ones, are skipped.
            if (parts.length < 4) continue;
            String[] app = appSymbols.get(parts[1] + " " + parts[2]);
            // Only symbols that also appear in the app's R.txt are written, and the id and Java
            // type are taken from the app's line, so the library's R matches the linked APK.
            if (app == null) continue;
            types.computeIfAbsent(parts[1], t -> new StringBuilder())
                    .append("    public static ").append(app[0]).append(' ').append(app[2]).append(" = ")
                    .append(app[0].equals("int[]") ? "new int[] " + app[3] : app[3]).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
            java.append("  public static final class ").append(type.getKey()).append(" {\n")
                    .append(type.getValue()).append("  }\n");
        }
        java.append("}\n");
        // Package a.b.c is written to gen/a/b/c/R.java.
        Path out = gen.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.toString());
    }
}
