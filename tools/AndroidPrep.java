/*
 * Prepares an Android app build for plain JVM tools by turning AAR dependencies and app resources
 * into class files, generated R sources and the configuration Robolectric loads. main does
 * everything in one pass: it reads the dependency list, unpacks and caches AARs, copies their
 * classes, patches their resources, calls aapt through run, and builds each library's R class from
 * the app's R.txt values. The helpers share static state: target must be set before
 * unwrapDataBindingLayouts runs, and frameworkAttrs must be set before any patchRes or dropUnknown
 * call, while macros and ids build up over every library processed. Marker files under target/aar
 * let later runs skip unpacking, patching and class copying.
 */
import java.io.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by the pom (exec-maven-plugin, phase initialize), no Android SDK needed.
 *  1. unpacks every AAR listed by `dependency:list` (target/deps.txt) into target/aar/<group>_<artifact>/
 *  2. copies each AAR's classes.jar (+ libs/*.jar) contents into target/classes, so kotlinc, javac and
 *     surefire all see them (Maven itself puts no AAR on a class path)
 *  3. runs Debian's aapt (v1) over the app res/ plus the AARs' res/ dirs against framework-res.apk:
 *     R.java for the app package, R.txt, and a resource APK for Robolectric (binary resources mode)
 *  4. writes R.java for every library package (only its own R.txt symbols, values from the app's table)
 *  5. writes the manifest Robolectric reads (app manifest + <activity> entries of the AARs) and
 *     target/test-classes/com/android/tools/test_config.properties
 *
 * usage: java AndroidPrep.java <deps.txt> <target dir> <AndroidManifest.xml> <res dir> <framework-res.apk> [assets dir]
 */
public class AndroidPrep {
  /**
   * Absolute build output directory, set first in main and read by unwrapDataBindingLayouts, which
   * writes under it.
   */
  static Path target;

  public static void main(String[] a) throws Exception {
    long t0 = System.currentTimeMillis();
    Path depsFile = Paths.get(a[0]);
    target = Paths.get(a[1]).toAbsolutePath();
    Path manifest = Paths.get(a[2]).toAbsolutePath();
    Path appRes = Paths.get(a[3]).toAbsolutePath();
    String framework = a[4];
    Path appAssets = a.length > 5 ? Paths.get(a[5]).toAbsolutePath() : null;

    // ---- 1. the AARs, in the order dependency:list printed them
    List<Path> aars = new ArrayList<>();
    List<String> scopes = new ArrayList<>();
    for (String line : Files.readAllLines(depsFile)) {
      line = line.trim();
      int m = line.indexOf(" -- ");
      if (m > 0) line = line.substring(0, m);
      // A kept line looks like g:core:aar:1.0:compile:/r/core-1.0.aar, so the file path is the
      // last field and the scope the one before it; a classifier adds a field but leaves those two
      // at the end. Lines with fewer than six fields, or with a type other than aar, are skipped.
      String[] p = line.split(":");
      if (p.length < 6 || !p[2].equals("aar")) continue;
      aars.add(Paths.get(p[p.length - 1]));
      scopes.add(p[p.length - 2]);
    }
    Path aarRoot = target.resolve("aar");
    List<Path> dirs = new ArrayList<>();
    for (Path aar : aars) {
      // The unpack directory is named after the AAR file name without .aar, so core-1.0.aar goes
      // to aar/core-1.0.
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = aarRoot.resolve(name);
      Path stamp = dir.resolve(".unpacked");
      // An AAR is unpacked only once because the .unpacked marker skips it on later runs; clearing
      // .patched after a fresh unpack makes step 3 patch the new resource files again.
      if (!Files.exists(stamp)) {
        unzip(aar, dir, null);
        Files.createFile(stamp);
        Files.deleteIfExists(dir.resolve(".patched"));
      }
      dirs.add(dir);
    }

    // ---- 2. classes into target/classes (once per dependency set)
    Path classes = target.resolve("classes");
    // The stamp name hashes the ordered list of AAR paths, so an added, removed or reordered
    // dependency gives a new stamp and the classes are copied again; the androidx check also
    // reruns the copy when target/classes was cleaned but the stamp survived.
    String key = hash(aars.toString());
    Path cstamp = target.resolve("aar/.classes-" + key);
    if (!Files.exists(cstamp) || !Files.exists(classes.resolve("androidx"))) {
      Map<String, String> kotlinModules = new HashMap<>();
      for (Path dir : dirs) {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
          try (var s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path jar : jars) {
          unzip(jar, classes, e -> {
            // Jar manifests and module descriptors are left out. Kotlin module files that share a
            // path across AARs are reported, because the later copy replaces the earlier one.
            if (e.equals("META-INF/MANIFEST.MF") || e.endsWith("module-info.class")) return false;
            if (e.endsWith(".kotlin_module")) {
              String prev = kotlinModules.put(e, dir.getFileName().toString());
              if (prev != null) System.err.println("WARNING: " + e + " in " + prev + " and " + dir.getFileName());
            }
            return true;
          });
        }
      }
      Files.createDirectories(cstamp.getParent());
      // Written only after every jar is copied, so an interrupted run copies again next time.
      Files.writeString(cstamp, "");
    }

    // ---- 3. aapt over app res + library res
    Path gen = target.resolve("generated-sources/aapt");
    Path sym = target.resolve("aapt");
    // Cleared each run so R.java files of libraries that are no longer present do not stay among
    // the generated sources.
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(sym);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", framework, "-J", gen.toString(),
        "--output-text-symbols", sym.toString(), "-F", sym.resolve("resources.ap_").toString()));
    // aapt gets a rewritten copy of the app resources, and appRes now points at that copy for the
    // config written in step 5.
    if (Files.isDirectory(appRes)) { appRes = unwrapDataBindingLayouts(appRes); cmd.add("-S"); cmd.add(appRes.toString()); }
    List<Path> libsWithRes = new ArrayList<>();
    // Must be filled before patchRes runs, because its dropUnknown calls consult it.
    frameworkAttrs = frameworkAttrs(framework);
    for (Path dir : dirs) {
      Path res = dir.resolve("res");
      // the old support library (brought by uCrop 2.2.0) shares attr names with AndroidX: its classes only
      if (dir.getFileName().toString().matches("(appcompat-v7|support-.*|animated-vector-drawable)-\\d.*")) continue;
      if (Files.isDirectory(res) && hasFiles(res)) {
        // Patching edits files in place, so the .patched marker limits it to once per unpack.
        if (!Files.exists(dir.resolve(".patched"))) { patchRes(res); Files.createFile(dir.resolve(".patched")); }
        cmd.add("-S"); cmd.add(res.toString());
        libsWithRes.add(dir);
      }
    }
    // aapt v1 wants every @id/x defined before use; aapt2 does not: declare all of them once
    List<Path> allRes = new ArrayList<>(libsWithRes.stream().map(d -> d.resolve("res")).toList());
    if (Files.isDirectory(appRes)) allRes.add(appRes);
    for (Path r : allRes)
      try (var s = Files.walk(r)) {
        for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
          // ID_REF needs @ directly before id or +id, so @android:id/x references are not
          // collected; ids is a sorted set, so each name is declared once however often it
          // appears.
          Matcher m = ID_REF.matcher(Files.readString(f));
          while (m.find()) ids.add(m.group(1));
        }
      }
    Path idsRes = target.resolve("aapt/ids-res");
    Files.createDirectories(idsRes.resolve("values"));
    StringBuilder idx = new StringBuilder("<resources>\n");
    for (String id : ids) idx.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(idsRes.resolve("values/ids.xml"), idx.append("</resources>\n"));
    // The generated ids directory is passed last, after the app and library res dirs.
    cmd.add("-S"); cmd.add(idsRes.toString());
    Path assets = target.resolve("aapt/assets");
    if (appAssets != null && Files.isDirectory(appAssets)) { assets = appAssets; cmd.add("-A"); cmd.add(assets.toString()); }
    // Without app assets an empty directory is created so the assets path in
    // test_config.properties exists, and -A is not passed.
    Files.createDirectories(assets);
    run(cmd);
    String appPkg0 = packageOf(manifest);   // aapt v1 writes R.java at the -J root here: move it to its package dir
    Path appR = gen.resolve(appPkg0.replace('.', '/')).resolve("R.java");
    // The file is moved only when aapt left it at the root.
    if (Files.exists(gen.resolve("R.java"))) {
      Files.createDirectories(appR.getParent());
      Files.move(gen.resolve("R.java"), appR, StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- 4. R.java for each library package with its own symbols
    Map<String, String> values = new HashMap<>();   // "type name" -> value text
    for (String l : Files.readAllLines(sym.resolve("R.txt"))) {
      // R.txt lines have four space-separated parts, e.g. int id title 0x7f0a0001 or int[]
      // styleable Box { 0x7f040001, 0x7f040002 }; the limit of 4 keeps the array value whole, and
      // the key becomes "id title".
      String[] p = l.split(" ", 4);
      if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
    }
    String appPkg = packageOf(manifest);
    Set<String> done = new HashSet<>(Set.of(appPkg));
    int missing = 0;
    for (Path dir : dirs) {
      Path rtxt = dir.resolve("R.txt");
      if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      String pkg = packageOf(dir.resolve("AndroidManifest.xml"));
      // Skips the app package and any package an earlier AAR already produced, so the first AAR
      // with a given package wins.
      if (!done.add(pkg)) continue;
      Map<String, StringBuilder> byType = new TreeMap<>();
      for (String l : Files.readAllLines(rtxt)) {
        String[] p = l.split(" ", 4);
        if (p.length < 4) continue;
        String v = values.get(p[1] + " " + p[2]);
        // A library symbol that the app table lacks still gets a field, so library code compiles:
        // 0, or an empty array. Each such symbol is counted in missing.
        if (v == null) { missing++; v = p[0].equals("int[]") ? "{ }" : "0"; }
        // Fields are grouped into one nested class per resource type, and the TreeMap orders those
        // classes by type name; an array value becomes new int[]{ 0x7f040001, 0x7f040002 }.
        byType.computeIfAbsent(p[1], k -> new StringBuilder())
            .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ")
            .append(p[0].equals("int[]") ? "new int[]" + v : v).append(";\n");
      }
      StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
      byType.forEach((t, body) -> src.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
      src.append("}\n");
      Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, src);
    }

    // ---- 5. manifest + test_config.properties for Robolectric
    String man = Files.readString(manifest);
    StringBuilder acts = new StringBuilder();
    for (Path dir : dirs) {
      Path m = dir.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      // Matches a self-closing activity element, or one with a body up to the first closing tag;
      // DOTALL lets the body span lines. Only activities are taken from library manifests.
      Matcher mm = Pattern.compile("<activity\\b[^>]*/>|<activity\\b[^>]*[^/]>.*?</activity>", Pattern.DOTALL).matcher(Files.readString(m));
      while (mm.find()) acts.append("        ").append(mm.group()).append('\n');
    }
    // The activities go before the first </application>, and quoteReplacement keeps any $ or
    // backslash in them literal. A manifest without that tag is written unchanged.
    man = man.replaceFirst("</application>", Matcher.quoteReplacement(acts + "    </application>"));
    Path rman = target.resolve("aapt/AndroidManifest.xml");
    Files.writeString(rman, man);
    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", rman.toString());
    // After step 3 this is the rewritten app-res copy whenever the app res dir exists.
    p.setProperty("android_merged_resources", appRes.toString());
    p.setProperty("android_merged_assets", assets.toString());
    p.setProperty("android_resource_apk", sym.resolve("resources.ap_").toString());
    p.setProperty("android_custom_package", appPkg);
    try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "written by tools/AndroidPrep.java"); }

    // done includes the app package, so the R class count is one more than the number of library R
    // classes written.
    System.out.printf("AndroidPrep: %d AARs (%d with res), %d R classes, %d unmatched symbols, %d ms%n",
        aars.size(), libsWithRes.size(), done.size(), missing, System.currentTimeMillis() - t0);
  }

  /**
   * Group 1 is the attribute text of the <layout> tag and group 2 is everything inside it; the
   * closing tag must end the file, apart from trailing whitespace.
   */
  static final Pattern LAYOUT_ROOT = Pattern.compile("<layout\\b([^>]*)>(.*)</layout>\\s*$", Pattern.DOTALL);
  static final Pattern DATA_BLOCK = Pattern.compile("<data\\b[^>]*/>|<data\\b.*?</data>", Pattern.DOTALL);
  static final Pattern XMLNS = Pattern.compile("\\s+xmlns:\\w+=\"[^\"]*\"");

  /**
   * What the data-binding compiler does to a `<layout>` file before aapt sees it: drops `<layout>` and
   * `<data>` and moves the namespace declarations onto the inner root (the tags the bindings look up
   * stay on the views). The app res dir is copied to target/aapt/app-res with those files rewritten.
   */
  static Path unwrapDataBindingLayouts(Path appRes) throws IOException {
    Path out = target.resolve("aapt/app-res");
    deleteTree(out);
    try (var s = Files.walk(appRes)) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        // Relative paths are kept, so res/layout/main.xml lands in app-res/layout/main.xml.
        Path dest = out.resolve(appRes.relativize(f).toString());
        Files.createDirectories(dest.getParent());
        String name = f.getFileName().toString();
        // Only .xml files in a layout or layout-qualified directory are tested; files without a
        // <layout> root are copied unchanged.
        Matcher m = name.endsWith(".xml") && f.getParent().getFileName().toString().startsWith("layout")
            ? LAYOUT_ROOT.matcher(Files.readString(f)) : null;
        if (m == null || !m.find()) { Files.copy(f, dest); continue; }
        StringBuilder ns = new StringBuilder();
        Matcher x = XMLNS.matcher(m.group(1));
        while (x.find()) ns.append(x.group());
        String inner = DATA_BLOCK.matcher(m.group(2)).replaceAll("").trim();
        // The collected xmlns declarations go right after the first element name, e.g.
        // <LinearLayout android:x="1" becomes <LinearLayout xmlns:android="..." android:x="1".
        inner = inner.replaceFirst("^(<[\\w.]+)", "$1" + Matcher.quoteReplacement(ns.toString()));
        // A new XML declaration replaces any the file had, since the match began at <layout.
        Files.writeString(dest, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + inner + "\n");
      }
    }
    return out;
  }

  static Set<String> frameworkAttrs;
  static final Map<String, String> macros = new HashMap<>();

  /** Names of the android:attr resources that framework-res.apk (API 29) defines. */
  static Set<String> frameworkAttrs(String framework) throws Exception {
    // Stderr is merged and the whole output read before waitFor, so a full pipe cannot stall aapt.
    Process pr = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
    Set<String> out = new HashSet<>();
    // Each spec resource line naming android:attr/x adds x; dropUnknown checks attribute names
    // against this set.
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)").matcher(new String(pr.getInputStream().readAllBytes()));
    while (m.find()) out.add(m.group(1));
    pr.waitFor();
    return out;
  }

  static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
  static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
  static final Pattern XML_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
  static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
  static final Pattern STYLEABLE_ATTR = Pattern.compile("\\s*<attr\\b[^>]*?\\bname=\"android:(\\w+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
  static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*?\\bname=\"android:)|(<attr\\b[^>]*?\\bname=\"android:\\w+\"[^>]*?)\\s+format=\"[^\"]*\"");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">\\s*([-\\d.]+%p?)\\s*</dimen>");
  static final Pattern ID_REF = Pattern.compile("@\\+?id/([\\w.]+)");
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL);
  static final Pattern ATTR_NAME = Pattern.compile("\\s*<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
  static final Set<String> ids = new TreeSet<>();

  /**
   * Make AAR resources (compiled for aapt2 / API 35) acceptable to Debian's aapt v1 with API 29's framework:
   * android: attributes newer than API 29 (lStar, ...) are dropped, <id name=""/> becomes <item type="id">,
   * aapt2 <macro>s are inlined, and an attr listed twice in one declare-styleable is listed once.
   */
  static void patchRes(Path res) throws IOException {
    List<Path> files;
    try (var s = Files.list(res)) {       // resources for API 30+ need a newer framework than aapt's: drop them
      for (Path d : s.toList()) {
        // The first -vNN qualifier decides, so values-v31 is removed and values-v21 stays.
        Matcher v = Pattern.compile("-v(\\d+)").matcher(d.getFileName().toString());
        if (v.find() && Integer.parseInt(v.group(1)) > 29) deleteTree(d);
      }
    }
    try (var s = Files.walk(res)) { files = s.filter(x -> x.toString().endsWith(".xml")).toList(); }
    // All macros of this res tree are gathered before any file is rewritten, because a reference
    // may sit in a different file from its definition; the static map also keeps macros from
    // earlier libraries.
    for (Path f : files) {           // collect macros first (values.xml)
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    for (Path f : files) {
      String t = Files.readString(f), u = t;
      u = ID_TAG.matcher(u).replaceAll("<item type=\"id\" name=\"$1\"/>");
      // For example, <dimen name="x">50%p</dimen> becomes an item of type dimen with format
      // fraction.
      u = FRACTION_DIMEN.matcher(u).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      u = MACRO.matcher(u).replaceAll("");
      // Up to five replacement passes, so a macro whose value names another macro is resolved too;
      // the loop stops early once no @macro/ remains.
      for (int i = 0; i < 5 && u.contains("@macro/"); i++)
        for (var e : macros.entrySet()) u = u.replace("@macro/" + e.getKey(), e.getValue());
      // Removes android: attributes on elements, style items and styleable attr entries whose
      // names the framework lacks, together with the whitespace before them.
      u = dropUnknown(XML_ATTR, u);
      u = dropUnknown(STYLE_ITEM, u);
      u = dropUnknown(STYLEABLE_ATTR, u);
      // An <attr> naming an android: attribute loses its format, whether format stands before the
      // name (groups 1 and 2) or after it (group 3); a group that did not match adds nothing to
      // the replacement.
      for (int i = 0; i < 3; i++) u = ANDROID_ATTR_FORMAT.matcher(u).replaceAll("$1$2$3");
      Matcher sm = STYLEABLE.matcher(u);
      StringBuilder sb = new StringBuilder();
      // Within each declare-styleable the first attr with a given name is kept and later ones are
      // removed; quoteReplacement keeps $ and backslashes literal when the blocks are put back.
      while (sm.find()) {
        Set<String> seen = new HashSet<>();
        Matcher am = ATTR_NAME.matcher(sm.group());
        StringBuilder b2 = new StringBuilder();
        while (am.find()) am.appendReplacement(b2, Matcher.quoteReplacement(seen.add(am.group(1)) ? am.group() : ""));
        am.appendTail(b2);
        sm.appendReplacement(sb, Matcher.quoteReplacement(b2.toString()));
      }
      sm.appendTail(sb);
      u = sb.toString();
      // A file is written only when something changed.
      if (!u.equals(t)) Files.writeString(f, u);
    }
  }

  /**
   * Keeps each match whose group 1 is a framework attr name and deletes the rest; frameworkAttrs
   * must already be set.
   */
  static String dropUnknown(Pattern p, String text) {
    Matcher m = p.matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group() : ""));
    m.appendTail(sb);
    return sb.toString();
  }

  static String packageOf(Path manifest) throws IOException {
    // Returns the first package attribute in the file and throws if there is none.
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  /**
   * True when the tree holds at least one regular file, so a res dir with only empty folders is
   * skipped.
   */
  static boolean hasFiles(Path dir) throws IOException {
    try (var s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  /**
   * Decides per entry name whether unzip extracts it; a null filter keeps every entry.
   */
  interface Filter { boolean keep(String entry) throws IOException; }

  static void unzip(Path zip, Path dest, Filter f) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || (f != null && !f.keep(e.getName()))) continue;
        // Entries whose normalized path leaves dest, such as ../x, are skipped; existing files are
        // overwritten.
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse path order visits children before their parent, so each directory is empty by the
    // time it is deleted.
    try (var s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
  }

  static void run(List<String> cmd) throws Exception {
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Output is drained before waitFor; on failure all of it goes to stderr, and on success at
    // most the first 20 lines are echoed.
    String out = new String(pr.getInputStream().readAllBytes());
    int rc = pr.waitFor();
    if (rc != 0) {
      System.err.println(out);
      throw new IllegalStateException("aapt failed (" + rc + ")");
    }
    if (!out.isBlank()) System.out.println(out.lines().limit(20).reduce("", (x, y) -> x + y + "\n"));
  }

  static String hash(String s) throws Exception {
    byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes());
    // Keeps the first 12 hex digits of the SHA-1, which is 48 bits, as the stamp name.
    return HexFormat.of().formatHex(d).substring(0, 12);
  }
}
