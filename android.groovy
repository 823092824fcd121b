// Runs in generate-sources (gmavenplus). Bound: project, session, log.
// 1. Every resolved <type>aar</type> artifact (direct or transitive, any scope) is unpacked to
//    target/aar/<g>-<a>/ and the Maven artifact is re-pointed at its classes.jar with a 'jar'
//    handler, so kotlinc, javac and surefire all see it on their classpaths.
// 2. aapt (Debian) packages app + AAR resources/assets into target/resources.ap_ and writes the
//    app's R.java; each AAR package gets an R.java built from its R.txt (ids from the merged table).
// 3. target/test-classes/com/android/tools/test_config.properties points Robolectric at the .ap_.
// Needs the lifecycle (mvn compile/test/...): a bare `mvn surefire:test` skips it.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def unzip = { File zip, File dir ->
    dir.deleteDir(); dir.mkdirs()
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> zf.getInputStream(e).withCloseable { os << it } }
        }
    }
}

// Debian's aapt is AAPT1 (Android 10, framework API 29); AARs are built with AAPT2 against newer
// SDKs. Rewrite, in the unpacked copies of values*.xml only:
//  <id name=x/>                     -> <item type="id" name=x/>        (AAPT1 has no <id> tag)
//  <attr format=.. name="android:x" -> <attr name="android:x"          (AAPT1: "already defined")
//  <attr name="android:x"/> in a declare-styleable, x newer than API 29 (e.g. android:lStar)
//                                   -> local attr "android_x": same R.styleable.*_android_x field name
def framework = '/usr/share/android-framework-res/framework-res.apk'
if (!new File(framework).exists() || ['sh', '-c', 'command -v aapt'].execute().waitFor() != 0)
    throw new IllegalStateException("aapt / android-framework-res missing: run ./setup.sh (apt-get install aapt android-framework-res)")
def fwAttrs = (['aapt', 'dump', 'resources', framework].execute().text =~ /spec resource 0x\w+ android:attr\/(\w+)/)
        .collect { it[1] } as Set
def patchRes = { File res ->
    res.eachDirMatch(~/layout.*/) { d ->   // AAPT1 wants an id declared before a reference to it
        d.eachFileMatch(~/.*\.xml/) { f -> def t = f.getText('UTF-8'); def p = t.replace('="@id/', '="@+id/'); if (p != t) f.setText(p, 'UTF-8') }
    }
    res.eachDirMatch(~/values.*/) { d ->
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def p = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                     .replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
                     .replaceAll(/<attr\s+name="android:(\w+)"\s*\/>/) { all, n ->
                         n in fwAttrs ? all : "<attr name=\"android_$n\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>" }
            if (p != t) f.setText(p, 'UTF-8')
        }
    }
}

def resDirs = [], assetDirs = [], rTxts = [], extraJars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}")
    def stamp = new File(dir, '.stamp')
    def key = "patch-v3 ${a.file.absolutePath} ${a.file.lastModified()}"  // bump when patchRes changes
    if (!stamp.exists() || stamp.text != key) {
        unzip(a.file, dir)
        if (new File(dir, 'res').isDirectory()) patchRes(new File(dir, 'res'))
        stamp.text = key
    }
    def manifest = new File(dir, 'AndroidManifest.xml')
    def m = manifest.exists() ? (manifest.text =~ /package\s*=\s*"([^"]+)"/) : null
    def rTxt = new File(dir, 'R.txt')
    if (m != null && m.find() && rTxt.exists()) rTxts << [m.group(1), rTxt]   // (Groovy truth on a Matcher calls find())
    if (new File(dir, 'res').list()?.length) resDirs << new File(dir, 'res')
    if (new File(dir, 'assets').list()?.length) assetDirs << new File(dir, 'assets')
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { extraJars << [a, it] }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) { a.file = classes; a.artifactHandler = jarHandler }
}
if (extraJars) {   // jars bundled inside AARs (libs/*.jar): add as extra resolved artifacts
    def all = new LinkedHashSet(project.artifacts)
    extraJars.each { pair ->
        def (a, f) = pair
        def x = new org.apache.maven.artifact.DefaultArtifact(a.groupId,
                a.artifactId + '-libs-' + f.name.replace('.jar', ''), a.version, a.scope, 'jar', null, jarHandler)
        x.file = f
        all << x
    }
    project.resolvedArtifacts = all
}

// ---- resources: aapt ----
def base = project.basedir
def appPackage = project.properties['android.package']
def rDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
rDir.deleteDir(); rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--custom-package', appPackage, '--extra-packages', project.properties['android.extraPackages'],
           '-M', new File(base, 'src/main/AndroidManifest.xml').path, '-I', framework,
           '-J', rDir.path, '--output-text-symbols', target.path, '-F', apk.path]
def appRes = new File(base, 'src/main/res')
if (appRes.exists()) cmd += ['-S', appRes.path]            // first -S wins; AARs are overlays
resDirs.each { cmd += ['-S', it.path] }
def appAssets = new File(base, 'src/main/assets')
if (appAssets.exists()) cmd += ['-A', appAssets.path]
assetDirs.each { cmd += ['-A', it.path] }
def proc = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) throw new IllegalStateException("aapt failed (${proc.exitValue()}):\n$out\n$err")

// R classes of the AARs (not in their classes.jar): one small R.java per library package holding
// the symbols listed in the AAR's R.txt, with the final ids/arrays from the app's R.txt.
def sym = /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
def ids = [:]
new File(target, 'R.txt').eachLine { l -> def m = l =~ sym; if (m.matches()) ids["${m.group(2)} ${m.group(3)}"] = m.group(4) }
def libSyms = [:].withDefault { new TreeMap().withDefault { new TreeSet() } }   // pkg -> type -> decls
def missing = 0
rTxts.each { pkg, rTxt ->
    if (pkg == appPackage || new File(base, 'src/main/java/' + pkg.replace('.', '/') + '/R.java').exists()) return
    rTxt.eachLine { l ->
        def m = l =~ sym
        if (!m.matches()) return
        def v = ids["${m.group(2)} ${m.group(3)}"]
        if (v == null) { missing++; return }
        libSyms[pkg][m.group(2)] << "public static ${m.group(1)} ${m.group(3)} = $v;"
    }
}
libSyms.each { pkg, types ->
    def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.withWriter('UTF-8') { w ->
        w << "package $pkg;\npublic final class R {\n"
        types.each { type, decls -> w << "  public static final class $type {\n"; decls.each { w << "    $it\n" }; w << "  }\n" }
        w << "}\n"
    }
}
log.info("aapt: app + ${resDirs.size()} AAR res dirs -> ${apk.name}; R for ${libSyms.size()} AAR packages" +
         (missing ? " ($missing R.txt symbols not in merged table, skipped)" : ''))
project.addCompileSourceRoot(rDir.path)

// ---- sources: src/main/java less the files listed in excluded-sources.txt (hard-linked into
// target/included-sources), plus the stand-ins in stubs/. The list only shrinks.
def javaRoot = new File(base, 'src/main/java')
def included = new File(target, 'included-sources')
def excluded = new File(base, 'excluded-sources.txt').readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
included.deleteDir()
def kept = 0
javaRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = javaRoot.toPath().relativize(f.toPath()).toString()
    if (rel in excluded) return
    def link = new File(included, rel)
    link.parentFile.mkdirs()
    java.nio.file.Files.createLink(link.toPath(), f.toPath())
    kept++
}
project.compileSourceRoots.remove(javaRoot.path)
project.addCompileSourceRoot(included.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)
log.info("sources: $kept files from src/main/java, ${excluded.size()} left out (excluded-sources.txt)")

// ---- Robolectric build-system API config ----
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = new File(base, 'src/main/AndroidManifest.xml').absolutePath
props['android_resource_apk'] = apk.absolutePath
props['android_custom_package'] = appPackage
cfg.withWriter { props.store(it, 'generated by android.groovy') }
