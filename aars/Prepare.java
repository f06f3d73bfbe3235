/*
 * Runs three build steps in a fixed order from main. First it merges the AARs' jars and unpacks
 * their resources, but only when an AAR is newer than the merged jar. Then aapt builds R.java and
 * the resource package, and addDroppedAttrs patches the generated R.java files from the
 * dropped-attrs.txt that forOldAapt filled. Last it stages symlinks to the listed sources and
 * clears the compiled classes. The unpack pass shares the static frameworkAttrs cache and the
 * dropped set, and writes the set out at its end.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step of the aars module (run as `java Prepare.java TARGET ROOT ANDROID_ALL_JAR`).
 * 1. Merges classes.jar and libs/*.jar of every AAR in TARGET/aar into TARGET/aar-classes.jar.
 * 2. Unpacks each AAR's res/ and runs Debian's aapt over ROOT/src/main/res and them: R.java of the
 *    app's packages (ROOT/app/r-packages.txt) and of every library into TARGET/r-src, and
 *    TARGET/resources.ap_ with the test_config.properties through which Robolectric finds it.
 * 3. Lays out TARGET/staged: a link to each file that the lists ROOT/app/sources/*.txt name (the build list, one file a part).
 */
public class Prepare {
    /**
     * Framework resource package that aapt links against with -I and that forOldAapt dumps for its
     * attribute names.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * args are TARGET, ROOT and the android-all jar, in that order; the staged symlinks and the
     * test config embed these paths, hence toAbsolutePath.
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path root = Paths.get(args[1]).toAbsolutePath();
        List<Path> aars = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(target.resolve("aar"), "*.aar")) {
            ds.forEach(aars::add);
        }
        // Sorting fixes the merge order, so the first AAR by file name wins a duplicate class, and
        // the same order gives the -S directories.
        Collections.sort(aars);
        Path merged = target.resolve("aar-classes.jar");
        Path resRoot = target.resolve("aar-res");
        // Adding or removing an AAR changes the directory's own time, so that alone can also
        // trigger a fresh unpack.
        long newest = Files.getLastModifiedTime(target.resolve("aar")).toMillis(); // an AAR added or removed
        for (Path a : aars) newest = Math.max(newest, Files.getLastModifiedTime(a).toMillis());
        List<String[]> libs = new ArrayList<>(); // {package, res dir}
        // When this is skipped, the aar-res tree and dropped-attrs.txt of the last unpack are
        // reused as they are.
        if (!Files.exists(merged) || Files.getLastModifiedTime(merged).toMillis() < newest) {
            unpack(aars, merged, resRoot);
        }
        for (Path a : aars) {
            String name = a.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = resRoot.resolve(name);
            Path pkg = resRoot.resolve(name + ".package");
            // An AAR counts as a resource library only if it had a res/ folder and its manifest
            // gave a package.
            if (Files.isDirectory(res) && Files.exists(pkg)) {
                libs.add(new String[] {Files.readString(pkg).trim(), res.toString()});
            }
        }
        aapt(root, target, libs);
        // Must follow aapt, since it edits the R.java files that aapt just wrote.
        addDroppedAttrs(target.resolve("r-src"), resRoot.resolve("dropped-attrs.txt"), Paths.get(args[2]));
        stage(root, target.resolve("staged"));
        // No class of a file taken off the list (or a deleted test) may stay for the next compile.
        deleteTree(root.resolve("app/target/classes"));
        deleteTree(root.resolve("app/target/test-classes"));
    }

    static void unpack(List<Path> aars, Path merged, Path resRoot) throws IOException {
        Set<String> seen = new HashSet<>();
        // A fresh tree keeps resources of an AAR that is no longer present out of aapt's input.
        deleteTree(resRoot);
        Files.createDirectories(resRoot);
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(merged))) {
            for (Path a : aars) {
                String name = a.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile zip = new ZipFile(a.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        // classes.jar and each libs/ jar are copied entry by entry into the single
                        // merged jar.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            copyJar(zip.getInputStream(e), out, seen);
                        } else if (n.startsWith("res/") && !e.isDirectory() && !n.matches("res/[^/]*-v(3\\d|[4-9]\\d)(-[^/]*)?/.*")) {
                            // substring(4) drops the leading res/, so res/layout/x.xml lands at
                            // aar-res/NAME/layout/x.xml.
                            Path p = resRoot.resolve(name).resolve(n.substring(4));
                            Files.createDirectories(p.getParent());
                            try (InputStream in = zip.getInputStream(e)) {
                                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                            }
                        } else if (n.equals("AndroidManifest.xml")) {
                            String xml = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                            // Without a package attribute no .package file is written, and main
                            // then leaves the AAR out of the libraries.
                            if (m.find()) Files.writeString(resRoot.resolve(name + ".package"), m.group(1));
                        }
                    }
                }
                // Runs per AAR after all of its res files are out, because the macro pass needs
                // every values file first.
                if (Files.isDirectory(resRoot.resolve(name))) forOldAapt(resRoot.resolve(name));
            }
            // Written once, after every AAR, so the file holds all libraries' dropped pairs.
            Files.write(resRoot.resolve("dropped-attrs.txt"), dropped);
        }
    }

    /** Rewrites what Debian's aapt (Android 10) cannot read: id and macro tags, formats on android: attrs, fractions in dimen tags,
     *  styleable entries for framework attributes that it does not know,
     *  ids used before a layout declares them
     *  (folders for API 30 and up, whose framework attributes it lacks, are left out when unpacking). */
    static Set<String> frameworkAttrs;
    /** "Styleable attr" of each framework attribute taken out of a styleable for the old aapt, kept in aar-res/dropped-attrs.txt. */
    static Set<String> dropped = new TreeSet<>();

    /**
     * The framework attribute names are read once per run from aapt's dump and cached in the
     * static set.
     */
    static void forOldAapt(Path res) throws IOException {
        if (frameworkAttrs == null) {
            Process dump = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).start();
            frameworkAttrs = new HashSet<>();
            Matcher a = Pattern.compile("android:attr/(\\w+)").matcher(new String(dump.getInputStream().readAllBytes()));
            while (a.find()) frameworkAttrs.add(a.group(1));
        }
        List<Path> xmls = new ArrayList<>();
        try (var walk = Files.walk(res)) {
            walk.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add);
        }
        // Local to one AAR, so a macro is only resolved within the library that defines it.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path p : xmls) {
            // Only values folders hold id, attr, dimen, styleable and macro definitions.
            if (!p.getParent().getFileName().toString().startsWith("values")) continue;
            String xml = Files.readString(p);
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");
            // Only matches when format comes before name in the tag.
            xml = xml.replaceAll("<attr format=\"[^\"]+\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
            Matcher styleable = Pattern.compile("<declare-styleable name=\"(\\w+)\">(.*?)</declare-styleable>", Pattern.DOTALL).matcher(xml);
            while (styleable.find()) {
                Matcher newer = Pattern.compile("<attr name=\"android:(\\w+)\"\\s*/>").matcher(styleable.group(2));
                while (newer.find()) {
                    if (!frameworkAttrs.contains(newer.group(1))) dropped.add(styleable.group(1) + " " + newer.group(1));
                }
            }
            Matcher newer = Pattern.compile("\\s*<attr name=\"android:(\\w+)\"\\s*/>").matcher(xml);
            // Known attributes are put back as they were; unknown ones vanish with their leading
            // whitespace.
            xml = newer.replaceAll(r -> frameworkAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
            Matcher m = macro.matcher(xml);
            while (m.find()) macros.put(m.group(1), m.group(2));
            // The macro definitions are removed from the file once collected.
            Files.writeString(p, m.replaceAll(""));
        }
        Pattern use = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path p : xmls) {
            String xml = Files.readString(p);
            String out = use.matcher(xml).replaceAll(r -> Matcher.quoteReplacement(macros.get(r.group(1))));
            // Outside values folders, every @id reference becomes @+id, so whichever use aapt
            // meets first declares the id.
            if (!p.getParent().getFileName().toString().startsWith("values")) out = out.replace("\"@id/", "\"@+id/");
            // Files are only rewritten when something changed.
            if (!out.equals(xml)) Files.writeString(p, out);
        }
    }

    /**
     * The jar is read as a nested stream from the AAR entry.
     */
    static void copyJar(InputStream jar, ZipOutputStream out, Set<String> seen) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            // seen spans all AARs, so only the first entry of each name is kept, and directory
            // entries are left out.
            if (e.isDirectory() || !seen.add(e.getName())) continue;
            out.putNextEntry(new ZipEntry(e.getName()));
            in.transferTo(out);
            out.closeEntry();
        }
    }

    static void aapt(Path root, Path target, List<String[]> libs) throws Exception {
        Path rsrc = target.resolve("r-src");
        deleteTree(rsrc);
        Files.createDirectories(rsrc);
        // Keeps the listed order and drops a package named twice.
        Set<String> packages = new LinkedHashSet<>();
        for (String line : Files.readAllLines(root.resolve("app/r-packages.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) packages.add(line.trim());
        }
        for (String[] lib : libs) packages.add(lib[0]);
        // Taken out of the extra packages; the test config names it as the custom package.
        packages.remove("com.calvinor.android");
        // -m puts each R.java under package folders of -J, and --auto-add-overlay lets a later -S
        // add resources the app lacks. The app's res is given first, so aapt's left-to-right
        // precedence lets it win over the libraries.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", root.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", rsrc.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages),
                "-S", root.resolve("src/main/res").toString()));
        for (String[] lib : libs) {
            cmd.add("-S");
            cmd.add(lib[1]);
        }
        Path assets = root.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // stderr is merged so one read drains both streams before waitFor, so a full pipe cannot
        // stall aapt.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        for (String line : new String(p.getInputStream().readAllBytes()).split("\n")) {
            // The overlay notices that --auto-add-overlay causes are left out.
            if (!line.isBlank() && !line.startsWith("nothing matches overlay")) System.out.println(line);
        }
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Robolectric reads this file from the classpath at com/android/tools.
        Path config = target.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + root.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=com.calvinor.android\n");
    }

    /** Puts the framework attributes that the old aapt could not place back into the styleables of every R.java, with
     *  their ids from Robolectric's android-all (which has them), keeping each array sorted and its offsets in step. */
    static void addDroppedAttrs(Path rsrc, Path droppedList, Path jar) throws Exception {
        // No unpack has run, so there is nothing to restore.
        if (!Files.exists(droppedList)) return;
        // A null parent makes the android.R$attr class come from the given jar alone.
        Class<?> attrs = new java.net.URLClassLoader(new java.net.URL[] {jar.toUri().toURL()}, null).loadClass("android.R$attr");
        List<Path> rs = new ArrayList<>();
        try (var walk = Files.walk(rsrc)) {
            walk.filter(p -> p.getFileName().toString().equals("R.java")).forEach(rs::add);
        }
        for (Path r : rs) {
            String java = Files.readString(r);
            for (String line : Files.readAllLines(droppedList)) {
                String styleable = line.split(" ")[0], attr = line.split(" ")[1];
                Matcher array = Pattern.compile("int\\[\\] " + styleable + " = \\{([^}]*)\\};").matcher(java);
                // Skips a styleable this R.java lacks and a field already present, so a second run
                // changes nothing.
                if (!array.find() || java.contains(" " + styleable + "_android_" + attr + " =")) continue;
                List<String> ids = new ArrayList<>(Arrays.asList(array.group(1).trim().split("\\s*,\\s*")));
                // An empty array splits into one empty string, which would break the sort.
                if (ids.get(0).isEmpty()) ids.clear();
                Map<String, String> fieldOf = new HashMap<>();
                // The offset fields lie between this array and the next array declaration, or the
                // end of the file.
                int end = java.indexOf("int[] ", array.end());
                if (end < 0) end = java.length();
                String section = java.substring(array.end(), end);
                Matcher field = Pattern.compile("int " + styleable + "_(\\w+) = (\\d+);").matcher(section);
                while (field.find()) fieldOf.put(ids.get(Integer.parseInt(field.group(2))), field.group(1));
                // Written as eight hex digits, like the ids aapt writes.
                String id = String.format("0x%08x", attrs.getField(attr).getInt(null));
                ids.add(id);
                fieldOf.put(id, "android_" + attr);
                // Sorting by value reassigns the offsets. With {0x7f010002, 0x7f010001} plus
                // 0x01010001, the order becomes 0x01010001, 0x7f010001, 0x7f010002, so the new
                // field is 0 and the old ones are 1 and 2.
                ids.sort(Comparator.comparingLong(x -> Long.decode(x)));
                StringBuilder fields = new StringBuilder();
                for (int i = 0; i < ids.size(); i++) {
                    fields.append("\n        public static final int ").append(styleable).append('_').append(fieldOf.get(ids.get(i))).append(" = ").append(i).append(';');
                }
                // The old offset fields are removed and rewritten after the array with the new
                // indices.
                section = section.replaceAll("\\s*public static final int " + styleable + "_\\w+ = \\d+;", "");
                java = java.substring(0, array.start()) + "int[] " + styleable + " = {" + String.join(", ", ids) + "};" + fields + section + java.substring(end);
            }
            Files.writeString(r, java);
        }
    }

    static void stage(Path root, Path staged) throws IOException {
        deleteTree(staged);
        Files.createDirectories(staged);
        Path src = root.resolve("src/main/java");
        List<String> listed = new ArrayList<>();
        // Lines of all lists are pooled; a file in two lists is linked once.
        try (DirectoryStream<Path> lists = Files.newDirectoryStream(root.resolve("app/sources"), "*.txt")) {
            for (Path list : lists) listed.addAll(Files.readAllLines(list));
        }
        for (String line : listed) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            Path from = src.resolve(line);
            // A listed path that does not exist stops the build instead of being skipped.
            if (!Files.exists(from)) throw new FileNotFoundException("listed but missing: " + line);
            Path to = staged.resolve(line);
            if (Files.exists(to, LinkOption.NOFOLLOW_LINKS)) continue; // listed by two parts
            Files.createDirectories(to.getParent());
            // The link's target is absolute, because root is.
            Files.createSymbolicLink(to, from);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        // NOFOLLOW makes a dangling symlink still count as existing. The walk does not follow
        // links, so a staged link is removed, not its target. Reverse order deletes children
        // before their directory.
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (var walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
