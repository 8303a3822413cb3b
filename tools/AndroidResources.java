/*
 * Builds the resource APK so that its ids match the ids already committed in R.java. main turns
 * the arguments into options, and run() then drives everything else. run() clears the work
 * directory, optionally unpacks AARs into class files and overlay res directories, and copies
 * res/. It then alternates aapt commands built by aapt() and run by exec() with R.java parsing by
 * readR(). The public.xml written between the two aapt runs depends on the first run's output, so
 * the order of the steps matters. normalize() lets hex and decimal ids compare equal in the final
 * check.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step of both Android modules (run by Maven with "java AndroidResources.java ...").
 * Packages res/ with Debian's aapt so that every resource keeps the id that the committed
 * R.java gives it: a first aapt run tells which resources exist, public.xml pins their ids,
 * a second run makes the resource APK, and the build fails if any id disagrees with R.java.
 * For 001_com it also unpacks the support-library AARs (classes onto the class path, res/
 * beside ours) and keeps the R classes aapt makes for them.
 *
 * Options: --aapt --framework --manifest --res --r-java --work --out [--assets --aars --classes --gen]
 */
public class AndroidResources {
    /**
     * The captured class name becomes the type half of every key that readR stores for the lines
     * that follow.
     */
    private static final Pattern CLASS = Pattern.compile("public static final class (\\w+) \\{");
    /**
     * The literal is kept as written, hex or decimal, and normalize makes the two forms comparable
     * later.
     */
    private static final Pattern INT = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
    /**
     * Only single-line arrays match, because readR feeds one line at a time and [^}]* stops at the
     * first closing brace; the brace contents are captured raw.
     */
    private static final Pattern ARRAY = Pattern.compile("public static final int\\[\\] (\\w+)\\s*=\\s*(?:new int\\[\\])?\\{([^}]*)\\};");
    private static final Pattern PACKAGE = Pattern.compile("package=\"([\\w.]+)\"");

    /**
     * Keys are the flag names without their two leading dashes. A flag given twice keeps its last
     * value.
     */
    private final Map<String, String> options = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        AndroidResources tool = new AndroidResources();
        // Arguments are read in pairs: "--res src/res" becomes res -> src/res. substring(2) drops
        // the first two characters unchecked, and a trailing unpaired argument is ignored because
        // i + 1 < args.length fails.
        for (int i = 0; i + 1 < args.length; i += 2) {
            tool.options.put(args[i].substring(2), args[i + 1]);
        }
        tool.run();
    }

    /**
     * Required options go through here. Optional ones are tested with containsKey before being
     * read.
     */
    private String option(String name) {
        String value = options.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing --" + name);
        }
        return value;
    }

    private void run() throws Exception {
        Path work = Path.of(option("work"));
        // Clearing the work directory first keeps r1, r2 or a public.xml from an earlier build
        // from being read as this build's output.
        deleteTree(work);
        Files.createDirectories(work);

        List<String> extraPackages = new ArrayList<>();
        List<Path> overlays = new ArrayList<>();
        // Passing --aars also requires --classes, since option("classes") throws otherwise.
        if (options.containsKey("aars")) {
            unpackAars(Path.of(option("aars")), Path.of(option("classes")), work.resolve("aar"), overlays, extraPackages);
        }

        Path res = work.resolve("res");
        // res/ is copied so that public.xml is written into the copy and never into the source
        // tree.
        copyTree(Path.of(option("res")), res);
        String manifest = Files.readString(Path.of(option("manifest")));
        Matcher pkg = PACKAGE.matcher(manifest);
        if (!pkg.find()) {
            throw new IllegalStateException("no package in the manifest");
        }
        // For example, package="com.example.app" gives com/example/app/R.java, the place where
        // aapt -J writes the main R class.
        String packagePath = pkg.group(1).replace('.', '/') + "/R.java";
        Map<String, String> committed = readR(Path.of(option("r-java")));

        // First run: which resources exist.
        List<String> first = aapt(res, overlays, work.resolve("r1"));
        exec(first);
        Map<String, String> existing = readR(work.resolve("r1").resolve(packagePath));
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from R.java -->\n<resources>\n");
        // Keys arrive sorted as "type/name". Styleables are arrays rather than single ids, and
        // resources missing from the committed R.java are left out so that aapt assigns their ids
        // freely.
        for (String key : existing.keySet()) {
            String[] typeName = key.split("/");
            String id = committed.get(key);
            if (typeName[0].equals("styleable") || id == null) {
                continue;
            }
            // Resources of type id get an item declaration as well as the public line, so each
            // pinned id is also declared.
            if (typeName[0].equals("id")) {
                pub.append("    <item type=\"id\" name=\"").append(typeName[1]).append("\"/>\n");
            }
            pub.append("    <public type=\"").append(typeName[0]).append("\" name=\"").append(typeName[1])
                    .append("\" id=\"").append(id).append("\"/>\n");
        }
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/public.xml"), pub.append("</resources>\n"));

        // Second run: the package, with the ids pinned.
        List<String> second = aapt(res, overlays, work.resolve("r2"));
        // -F names the APK to write and -f lets it overwrite an existing file.
        second.addAll(List.of("-f", "-F", option("out")));
        if (options.containsKey("assets") && Files.isDirectory(Path.of(option("assets")))) {
            second.addAll(List.of("-A", option("assets")));
        }
        if (!extraPackages.isEmpty()) {
            // Library packages are joined with ':' so that aapt also writes their R classes into
            // r2.
            second.addAll(List.of("--extra-packages", String.join(":", extraPackages)));
        }
        exec(second);

        Map<String, String> built = readR(work.resolve("r2").resolve(packagePath));
        List<String> wrong = new ArrayList<>();
        int agree = 0;
        // Only keys present in both maps are compared. For example, a committed 0x7f020001 and a
        // built 2130837505 both normalize to "2130837505" and count as agreeing.
        for (Map.Entry<String, String> entry : built.entrySet()) {
            String want = committed.get(entry.getKey());
            if (want != null && !normalize(want).equals(normalize(entry.getValue()))) {
                wrong.add(entry.getKey() + " is " + entry.getValue() + ", R.java says " + want);
            } else if (want != null) {
                agree++;
            }
        }
        if (!wrong.isEmpty()) {
            wrong.forEach(w -> System.err.println("[resources] " + w));
            throw new IllegalStateException(wrong.size() + " resource ids disagree with R.java");
        }
        // Every built entry without a committed value lands in the second count.
        System.out.println("[resources] " + agree + " resources agree with R.java ("
                + (built.size() - agree) + " of the libraries have no entry in it)");

        if (options.containsKey("gen")) {
            Path gen = Path.of(option("gen"));
            deleteTree(gen);
            copyTree(work.resolve("r2"), gen);
            // gen keeps only the library R classes. The app's own generated R.java is removed so
            // that the committed file remains the one compiled.
            Files.delete(gen.resolve(packagePath));
        }
    }

    /**
     * -m makes package directories under -J, and --auto-add-overlay lets overlay directories add
     * new resources, not just replace existing ones. The list is mutable so the second run can
     * append its own flags.
     */
    private List<String> aapt(Path res, List<Path> overlays, Path rDir) throws IOException {
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of(option("aapt"), "package", "-m", "-J", rDir.toString(),
                "-M", option("manifest"), "-I", option("framework"), "--auto-add-overlay", "-S", res.toString()));
        for (Path overlay : overlays) {
            cmd.addAll(List.of("-S", overlay.toString()));
        }
        return cmd;
    }

    /**
     * inheritIO sends aapt's output to the build log. A nonzero exit aborts the build with the
     * full command line.
     */
    private static void exec(List<String> cmd) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
    }

    /** type/name to value; styleable arrays as "{a,b}". */
    private static Map<String, String> readR(Path file) throws IOException {
        // type stays null until the first class header, so int lines before any class are ignored.
        // The TreeMap keeps the keys sorted.
        Map<String, String> entries = new TreeMap<>();
        String type = null;
        for (String line : Files.readAllLines(file)) {
            Matcher m = CLASS.matcher(line);
            if (m.find()) {
                type = m.group(1);
                continue;
            }
            m = INT.matcher(line);
            if (type != null && m.find()) {
                entries.put(type + "/" + m.group(1), m.group(2));
                continue;
            }
            m = ARRAY.matcher(line);
            if (type != null && m.find()) {
                entries.put(type + "/" + m.group(1), "{" + m.group(2) + "}");
            }
        }
        return entries;
    }

    /**
     * Long.decode accepts both "0x" hex and decimal, so "0x7f010000" becomes "2130771968". An
     * array such as "{ 0x1, 2 }" becomes "1,2,". Blank parts are skipped, so "{}" gives "".
     */
    private static String normalize(String value) {
        if (value.startsWith("{")) {
            StringBuilder out = new StringBuilder();
            for (String part : value.substring(1, value.length() - 1).split(",")) {
                if (!part.isBlank()) {
                    out.append(normalize(part.trim())).append(',');
                }
            }
            return out.toString();
        }
        return String.valueOf(Long.decode(value));
    }

    /**
     * Each AAR is unpacked into out/<name>. listFiles returns null when the directory is missing
     * or is not a directory, and then nothing is unpacked, though classes has already been
     * created.
     */
    private static void unpackAars(Path aars, Path classes, Path out, List<Path> overlays, List<String> extraPackages)
            throws IOException {
        Files.createDirectories(classes);
        File[] files = aars.toFile().listFiles((dir, name) -> name.endsWith(".aar"));
        if (files == null) {
            return;
        }
        for (File aar : files) {
            Path dir = out.resolve(aar.getName().replace(".aar", ""));
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar)) {
                // Entries come in zip order, so the manifest branch scans the whole zip with
                // hasResources instead of relying on hasRes, which may not yet be set.
                for (ZipEntry entry : zip.stream().toList()) {
                    if (entry.getName().equals("classes.jar")) {
                        Path jar = dir.resolve("classes.jar");
                        // classes.jar is saved first and then its classes are extracted into the
                        // shared classes directory. A later AAR replaces any class with the same
                        // path.
                        copy(zip.getInputStream(entry), jar);
                        unzipClasses(jar, classes);
                    } else if (entry.getName().startsWith("res/") && !entry.isDirectory()) {
                        copy(zip.getInputStream(entry), dir.resolve(entry.getName()));
                        hasRes = true;
                    } else if (entry.getName().equals("AndroidManifest.xml")) {
                        String manifest = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = PACKAGE.matcher(manifest);
                        if (m.find() && hasResources(zip)) {
                            extraPackages.add(m.group(1));
                        }
                    }
                }
            }
            // Only AARs that contained res/ files become overlays.
            if (hasRes) {
                overlays.add(dir.resolve("res"));
            }
        }
    }

    private static boolean hasResources(ZipFile zip) {
        return zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
    }

    /**
     * Only .class entries are copied, and they keep their package paths under classes.
     */
    private static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            for (ZipEntry entry : zip.stream().toList()) {
                if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
                    copy(zip.getInputStream(entry), classes.resolve(entry.getName()));
                }
            }
        }
    }

    /**
     * Parent directories are created first. try (in) closes the stream even when the copy fails.
     */
    private static void copy(InputStream in, Path target) throws IOException {
        Files.createDirectories(target.getParent());
        try (in) {
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * A missing source yields an empty target, so a module without res/ or AARs still builds.
     * Files.walk lists a directory before its contents, so every target directory exists before
     * its files are copied.
     */
    private static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            Files.createDirectories(to);
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Reverse sorting puts deeper paths before their parents, so each directory is already empty
     * when it is deleted.
     */
    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
