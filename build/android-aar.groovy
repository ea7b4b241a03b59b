// Android resource/AAR step for a Maven build without the Android Gradle Plugin or SDK.
// Runs inside Maven via gmavenplus-plugin (phase generate-sources); bound variables: project, session, log.
//
//  1. unpacks every dependency of type "aar" into target/aars/<g>-<a>-<v>/ and rewrites what AGP 8/aapt2
//     put into (or accept in) res/ but aapt1 rejects: <id>, <macro>, <dimen>N%</dimen>, format= on
//     android: attrs, an attr twice in a declare-styleable, forward @id/ references, unescaped ' and
//     several %s without formatted="false" (the app's own res gets the same treatment on a staged copy)
//  2. adds each AAR's classes.jar (+ libs/*.jar) to the project's resolved artifacts, so they are on the
//     compile and test class paths of kotlinc, javac and surefire; fails on classes that differ between jars
//  3. merges the AAR manifests into target/AndroidManifest.xml (components, meta-data, permissions)
//  4. builds target/android-framework/framework-res-ext.apk = Debian's API 29 framework-res.apk plus the
//     public framework resources of later APIs that the res refers to (android:lStar,
//     @android:color/system_*, ...), with their ids read from android-all's android.R
//  5. runs aapt1: app res first, then every library's res as overlays -> target/resources.ap_, R.java for
//     the app (+ R.navigation, since aapt1 has no navigation type) and an R for every library package
//     with the library's own R.txt symbols (-Dandroid.libraryR=extra-packages: aapt1 --extra-packages)
//  6. writes com/android/tools/test_config.properties (Robolectric's build-system API) into test-classes
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import javax.xml.parsers.DocumentBuilderFactory

def p = project
def prop = { String k, String dflt -> session.userProperties.getProperty(k) ?: p.properties.getProperty(k) ?: dflt }
File base = p.basedir
File target = new File(p.build.directory)
String aapt = prop('android.aapt', 'aapt')
File frameworkApk = new File(prop('android.framework.apk', '/usr/share/android-framework-res/framework-res.apk'))
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File appAssets = new File(base, 'src/main/assets')
File aarRoot = new File(target, 'aars')
File genDir = new File(target, 'generated-sources/aapt')
File apOut = new File(target, 'resources.ap_')
long t0 = System.currentTimeMillis()

// ---------------------------------------------------------------- helpers
def unzip = { File zip, File dest ->
    dest.mkdirs()
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); f.withOutputStream { os -> os << zf.getInputStream(e) } }
        }
    }
}

def sanitizeRes = { File res ->
    def xmls = []
    res.eachFileRecurse { if (it.name.endsWith('.xml')) xmls << it }
    def macros = [:]
    xmls.each { f ->
        boolean values = f.parentFile.name.startsWith('values')
        String t = f.getText('UTF-8'); String o = t
        if (values) {
            // aapt2 <macro> -> collected and inlined below
            t.findAll(/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/) { all, n, v -> macros[n] = v.trim() }
            t = t.replaceAll(/(?s)\s*<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
            // <id name="x"/> -> <item type="id" name="x"/>
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            // aapt1 takes fractions only as <item type="dimen">
            t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>([^<]*%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
            // aapt1 rejects what aapt2 accepts in strings: unescaped apostrophes, several non-positional
            // substitutions (%s %s) without formatted="false"
            t = t.replaceAll(/(?s)(<(string|item)\b[^>]*>)(.*?)(<\/\2>)/) { m, open, tag, body, close ->
                if (tag == 'item' && !(open =~ /^<item(\s+quantity="[^"]*")?\s*>$/)) return m   // only string-array/plurals items
                String b = body
                if (!b.trim().startsWith('"')) b = b.replaceAll(/(?<!\\)'/, "\\\\'")
                String o2 = open
                def subs = b.replaceAll('%%', '').findAll(/%(?!\d+\$)[-#+ 0,(]*\d*(?:\.\d+)?[a-zA-Z]/)
                if (subs.size() > 1 && !open.contains('formatted=')) o2 = open.replaceFirst(/>$/, ' formatted="false">')
                o2 + b + close
            }
            // framework attrs cannot be (re)defined: drop format= on <attr name="android:...">
            t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
            t = t.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
            // an attr listed twice in one declare-styleable
            t = t.replaceAll(/(?s)<declare-styleable\s[^>]*>.*?<\/declare-styleable>/) { String blk ->
                def seen = new HashSet()
                blk.replaceAll(/\s*<attr\s+name="([^"]+)"\s*\/>/) { all, n -> seen.add(n) ? all : '' }
            }
        } else {
            // aapt1 resolves ids in file order: make forward references create the id
            t = t.replaceAll(/"@id\//, '"@+id/')
        }
        if (t != o) f.setText(t, 'UTF-8')
    }
    if (macros) {
        10.times { macros.each { k, v -> if (v.startsWith('@macro/')) macros[k] = macros[v.substring(7)] ?: v } }
        xmls.each { f ->
            String t = f.getText('UTF-8')
            if (t.contains('@macro/')) f.setText(t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }, 'UTF-8')
        }
    }
}

def manifestPackage = { File f -> DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).documentElement.getAttribute('package') }

// ---------------------------------------------------------------- 1+2: AARs
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
handler.language = 'java'

def aars = p.artifacts.findAll { it.type == 'aar' }
if (aars.isEmpty()) log.warn('android-aar: no AAR artifacts seen (dependencies not resolved yet?)')
def added = []
def libRes = []          // res dirs of the AARs
def libManifests = []
def libSymbols = [:].withDefault { new LinkedHashSet<String>() }   // library package -> R.txt lines
String appPackage = manifestPackage(manifest)

final String UNPACK_VERSION = '4'   // bump when sanitizeRes changes
aars.each { a ->
    File dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    File stamp = new File(dir, '.unpacked')
    String stampText = "${UNPACK_VERSION} ${a.file.path} ${a.file.length()}"
    if (!stamp.exists() || stamp.text != stampText) {
        dir.deleteDir()
        unzip(a.file, dir)
        if (new File(dir, 'res').isDirectory()) sanitizeRes(new File(dir, 'res'))
        stamp.text = stampText
    }
    boolean test = a.scope == 'test'
    String scope = test ? 'test' : 'compile'   // runtime-scoped AARs also go on the compile path
    def jars = []
    File cj = new File(dir, 'classes.jar')
    if (cj.exists()) jars << cj
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { jars << it }
    jars.eachWithIndex { File j, int i ->
        def na = new DefaultArtifact(a.groupId, a.artifactId, a.version, scope, 'jar', i == 0 ? 'aar-classes' : "aar-lib${i}", handler)
        na.file = j
        added << na
    }
    File mf = new File(dir, 'AndroidManifest.xml')
    String pkg = mf.exists() ? manifestPackage(mf) : ''
    File res = new File(dir, 'res')
    if (res.isDirectory() && res.listFiles().length > 0) libRes << res
    if (mf.exists()) libManifests << mf
    File rtxt = new File(dir, 'R.txt')
    if (pkg && pkg != appPackage && rtxt.exists() && rtxt.length() > 0) libSymbols[pkg].addAll(rtxt.readLines().findAll { it.trim() })
}
def allArtifacts = new LinkedHashSet(p.artifacts)
allArtifacts.addAll(added)
p.setResolvedArtifacts(allArtifacts)
// guard: the same class in two jars with different bytes (e.g. an old -ktx artifact next to a newer
// artifact that absorbed it) makes the class path order decide -> NoSuchMethodError at run time
def seenClasses = [:]
def dupes = new TreeSet<String>()
allArtifacts.findAll { it.artifactHandler.addedToClasspath && it.file?.name?.endsWith('.jar') && it.artifactId != 'android-all' }.each { a ->
    new ZipFile(a.file).withCloseable { z ->
        z.entries().each { e ->
            if (!e.name.endsWith('.class') || e.name.startsWith('META-INF/') || e.name == 'module-info.class') return
            def prev = seenClasses.put(e.name, [a, e.crc])
            if (prev != null && prev[1] != e.crc) dupes << "${e.name.replace('/', '.') - '.class'}: ${prev[0].artifactId}:${prev[0].version} vs ${a.artifactId}:${a.version}".toString()
        }
    }
}
if (dupes) {
    String msg = "android-aar: ${dupes.size()} classes differ between jars on the class path, e.g.\n  " + dupes.take(20).join('\n  ')
    if (prop('android.duplicateClasses', 'fail') == 'warn') log.warn(msg) else throw new RuntimeException(msg + '\n(align the versions in tools/deps.txt, or -Dandroid.duplicateClasses=warn)')
}
log.info("android-aar: ${aars.size()} AARs, ${added.size()} jars put on the class path, ${libRes.size()} res dirs, ${libSymbols.size()} library R packages")

// ---------------------------------------------------------------- 3: manifest merge (minimal)
// app manifest + <application> components, <meta-data> (also inside a component the app already has,
// e.g. Firebase's ComponentDiscoveryService registrars) and <uses-permission>/<permission> of every AAR;
// ${applicationId} -> app package; a component the app marks tools:node="remove" is left out.
String ANDROID_NS = 'http://schemas.android.com/apk/res/android', TOOLS_NS = 'http://schemas.android.com/tools'
def parseXml = { String text ->
    def f = DocumentBuilderFactory.newInstance(); f.namespaceAware = true
    f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes('UTF-8')))
}
def childElements = { org.w3c.dom.Node n -> (0..<n.childNodes.length).collect { n.childNodes.item(it) }.findAll { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE } }
def fullName = { String pkg, String n -> n.startsWith('.') ? pkg + n : (n.contains('.') ? n : pkg + '.' + n) }
File mergedManifest = new File(target, 'AndroidManifest.xml')
def mdoc = parseXml(manifest.getText('UTF-8').replace('${applicationId}', appPackage))
def mroot = mdoc.documentElement
def mapp = childElements(mroot).find { it.nodeName == 'application' }
if (mapp == null) { mapp = mdoc.createElement('application'); mroot.appendChild(mapp) }
def components = [:]
childElements(mapp).each { e -> components["${e.nodeName}|${fullName(appPackage, e.getAttributeNS(ANDROID_NS, 'name'))}"] = e }
def rootKeys = new HashSet(childElements(mroot).collect { "${it.nodeName}|${it.getAttributeNS(ANDROID_NS, 'name')}" })
libManifests.each { File lf ->
    def ldoc = parseXml(lf.getText('UTF-8').replace('${applicationId}', appPackage))
    String lpkg = ldoc.documentElement.getAttribute('package')
    childElements(ldoc.documentElement).each { e ->
        if (e.nodeName in ['uses-permission', 'permission'] && rootKeys.add("${e.nodeName}|${e.getAttributeNS(ANDROID_NS, 'name')}")) {
            mroot.insertBefore(mdoc.importNode(e, true), mapp)
        }
        if (e.nodeName != 'application') return
        childElements(e).each { c ->
            if (!(c.nodeName in ['activity', 'activity-alias', 'service', 'receiver', 'provider', 'meta-data', 'uses-library'])) return
            String n = fullName(lpkg, c.getAttributeNS(ANDROID_NS, 'name'))
            String key = "${c.nodeName}|${n}"
            def existing = components[key]
            if (existing == null) {
                def imp = mdoc.importNode(c, true)
                if (c.nodeName != 'meta-data') imp.setAttributeNS(ANDROID_NS, 'android:name', n)
                mapp.appendChild(imp)
                components[key] = imp
            } else if (existing.getAttributeNS(TOOLS_NS, 'node') != 'remove') {
                def have = new HashSet(childElements(existing).findAll { it.nodeName == 'meta-data' }.collect { it.getAttributeNS(ANDROID_NS, 'name') })
                childElements(c).findAll { it.nodeName == 'meta-data' && have.add(it.getAttributeNS(ANDROID_NS, 'name')) }.each { existing.appendChild(mdoc.importNode(it, true)) }
            }
        }
    }
}
def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
mergedManifest.parentFile.mkdirs()
tf.transform(new javax.xml.transform.dom.DOMSource(mdoc), new javax.xml.transform.stream.StreamResult(mergedManifest))

// ---------------------------------------------------------------- 4: framework-res-ext.apk
// resources.arsc reader/patcher (format: frameworks/base/libs/androidfw/include/androidfw/ResourceTypes.h)
class Arsc {
    ByteBuffer b
    int pkgOff, pkgHeader, typeStringsOff, keyStringsOff
    List<String> typeNames = [], keys = []
    Map<Integer, Integer> defaultTypeOff = [:]     // type id -> default-config type chunk offset
    Map<String, Set<String>> names = [:].withDefault { new HashSet<String>() }   // type -> entry names
    Arsc(byte[] data) {
        b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        int o = b.getShort(2) & 0xffff
        while (o < data.length) {
            int type = b.getShort(o) & 0xffff, size = b.getInt(o + 4)
            if (type == 0x0200) { pkgOff = o; break }
            o += size
        }
        if (b.getInt(pkgOff + 8) != 1) throw new IllegalStateException('expected package 0x01')
        pkgHeader = b.getShort(pkgOff + 2) & 0xffff
        typeStringsOff = pkgOff + b.getInt(pkgOff + 268)
        keyStringsOff = pkgOff + b.getInt(pkgOff + 276)
        typeNames = pool(typeStringsOff); keys = pool(keyStringsOff)
        int end = pkgOff + b.getInt(pkgOff + 4)
        o = keyStringsOff + b.getInt(keyStringsOff + 4)
        while (o < end) {
            int type = b.getShort(o) & 0xffff, hs = b.getShort(o + 2) & 0xffff, size = b.getInt(o + 4)
            if (type == 0x0201) {
                int id = b.get(o + 8) & 0xff, flags = b.get(o + 9) & 0xff, n = b.getInt(o + 12), es = b.getInt(o + 16)
                if (flags != 0) throw new IllegalStateException("unsupported type chunk flags $flags")
                int cfgSize = b.getInt(o + 20); boolean dflt = true
                for (int i = 4; i < cfgSize; i++) if (b.get(o + 20 + i) != 0) { dflt = false; break }
                if (dflt) defaultTypeOff[id] = o
                String tn = typeNames[id - 1]
                for (int i = 0; i < n; i++) {
                    int eo = b.getInt(o + hs + 4 * i)
                    if (eo != -1) names[tn] << keys[b.getInt(o + es + eo + 4)]
                }
            }
            o += size
        }
    }
    List<String> pool(int off) {
        int n = b.getInt(off + 8), flags = b.getInt(off + 16), ss = b.getInt(off + 20)
        boolean utf8 = (flags & 0x100) != 0
        def out = []
        for (int i = 0; i < n; i++) {
            int so = off + ss + b.getInt(off + (b.getShort(off + 2) & 0xffff) + 4 * i)
            if (utf8) {
                so += ((b.get(so) & 0x80) != 0) ? 2 : 1
                int len = b.get(so) & 0xff
                if ((len & 0x80) != 0) { len = ((len & 0x7f) << 8) | (b.get(so + 1) & 0xff); so += 2 } else so += 1
                byte[] s = new byte[len]; for (int k = 0; k < len; k++) s[k] = b.get(so + k)
                out << new String(s, 'UTF-8')
            } else {
                int len = b.getShort(so) & 0xffff; so += 2
                if ((len & 0x8000) != 0) { len = ((len & 0x7fff) << 16) | (b.getShort(so) & 0xffff); so += 2 }
                char[] c = new char[len]; for (int k = 0; k < len; k++) c[k] = (char) b.getShort(so + 2 * k)
                out << new String(c)
            }
        }
        out
    }
    static byte[] le(int... ints) { def bb = ByteBuffer.allocate(4 * ints.length).order(ByteOrder.LITTLE_ENDIAN); ints.each { bb.putInt(it) }; bb.array() }
    byte[] slice(int from, int to) { byte[] r = new byte[to - from]; for (int i = 0; i < r.length; i++) r[i] = b.get(from + i); r }
    // additions: list of [typeName, name, id(int), kind('attr'|'color'|...), format]
    byte[] patch(List adds) {
        // 1. key string pool with the new names appended (UTF-8 pool)
        int kp = keyStringsOff, khs = b.getShort(kp + 2) & 0xffff, kn = b.getInt(kp + 8), kflags = b.getInt(kp + 16)
        if ((kflags & 0x100) == 0 || b.getInt(kp + 12) != 0) throw new IllegalStateException('key pool must be UTF-8 without styles')
        int kss = b.getInt(kp + 20), ksize = b.getInt(kp + 4)
        // a name already in the key pool must keep its index (name lookups compare the first matching index)
        Map<String, Integer> keyIdx = [:]
        adds.each { String n = it[1]; int i = keys.indexOf(n); if (i >= 0) keyIdx[n] = i }
        def newKeys = adds.collect { it[1] }.unique().findAll { !keyIdx.containsKey(it) }
        def extra = new ByteArrayOutputStream(); def extraOffs = []
        int strDataLen = ksize - kss
        newKeys.eachWithIndex { String s, int i ->
            keyIdx[s] = kn + i
            extraOffs << strDataLen + extra.size()
            byte[] u = s.getBytes('UTF-8')
            if (s.length() > 127 || u.length > 127) throw new IllegalStateException('long key')
            extra.write(s.length()); extra.write(u.length); extra.write(u); extra.write(0)
        }
        while ((strDataLen + extra.size()) % 4 != 0) extra.write(0)
        def pool = new ByteArrayOutputStream()
        int nkn = kn + newKeys.size()
        int nss = khs + 4 * nkn
        int nsize = nss + strDataLen + extra.size()
        def hb = ByteBuffer.wrap(slice(kp, kp + khs)).order(ByteOrder.LITTLE_ENDIAN)
        hb.putInt(4, nsize); hb.putInt(8, nkn); hb.putInt(16, kflags & ~1); hb.putInt(20, nss); hb.putInt(24, 0)
        pool.write(hb.array())
        pool.write(slice(kp + khs, kp + khs + 4 * kn))
        extraOffs.each { pool.write(le(it as int)) }
        pool.write(slice(kp + kss, kp + ksize))
        pool.write(extra.toByteArray())
        // 2. rewrite chunks of the package
        def body = new ByteArrayOutputStream()
        int end = pkgOff + b.getInt(pkgOff + 4)
        int o = kp + ksize
        def byType = adds.groupBy { it[0] }
        while (o < end) {
            int type = b.getShort(o) & 0xffff, hs = b.getShort(o + 2) & 0xffff, size = b.getInt(o + 4)
            int id = b.get(o + 8) & 0xff
            String tn = (type == 0x0201 || type == 0x0202) ? typeNames[id - 1] : null
            def tadds = tn ? byType[tn] : null
            if (tadds && type == 0x0202) {
                int n = b.getInt(o + 12)
                int nn = Math.max(n, (tadds.collect { (it[2] as int) & 0xffff }.max() as int) + 1)
                int[] flags = new int[nn]
                for (int i = 0; i < n; i++) flags[i] = b.getInt(o + hs + 4 * i)
                tadds.each { flags[(it[2] as int) & 0xffff] = 0x40000000 }
                def hb2 = ByteBuffer.wrap(slice(o, o + hs)).order(ByteOrder.LITTLE_ENDIAN)
                hb2.putInt(4, hs + 4 * nn); hb2.putInt(12, nn)
                body.write(hb2.array()); body.write(le(flags))
            } else if (tadds && type == 0x0201 && defaultTypeOff[id] == o) {
                int n = b.getInt(o + 12), es = b.getInt(o + 16)
                int nn = Math.max(n, (tadds.collect { (it[2] as int) & 0xffff }.max() as int) + 1)
                int[] offs = new int[nn]; Arrays.fill(offs, -1)
                for (int i = 0; i < n; i++) offs[i] = b.getInt(o + hs + 4 * i)
                byte[] oldEntries = slice(o + es, o + size)
                def ne = new ByteArrayOutputStream(); ne.write(oldEntries)
                tadds.each { add ->
                    int idx = (add[2] as int) & 0xffff
                    offs[idx] = ne.size()
                    int key = keyIdx[add[1]]
                    if (add[3] == 'attr') {       // ResTable_map_entry + one ResTable_map (ATTR_TYPE = format mask)
                        ne.write(ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN)
                                .putShort((short) 16).putShort((short) 3).putInt(key).putInt(0).putInt(1)
                                .putInt(0x01000000).putShort((short) 8).put((byte) 0).put((byte) 0x10).putInt(add[4] as int).array())
                    } else if (add[3] == 'style') {
                        ne.write(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                                .putShort((short) 16).putShort((short) 3).putInt(key).putInt(0).putInt(0).array())
                    } else {                       // simple entry with a typed value
                        ne.write(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                                .putShort((short) 8).putShort((short) 2).putInt(key)
                                .putShort((short) 8).put((byte) 0).put((byte) (add[4] as int)).putInt(add[5] as int).array())
                    }
                }
                int nes = hs + 4 * nn
                def hb2 = ByteBuffer.wrap(slice(o, o + hs)).order(ByteOrder.LITTLE_ENDIAN)
                hb2.putInt(4, nes + ne.size()); hb2.putInt(12, nn); hb2.putInt(16, nes)
                body.write(hb2.array()); body.write(le(offs)); body.write(ne.toByteArray())
            } else {
                body.write(slice(o, o + size))
            }
            o += size
        }
        // 3. package header + type strings + key strings + body, then the table
        def pkg = new ByteArrayOutputStream()
        def ph = ByteBuffer.wrap(slice(pkgOff, pkgOff + pkgHeader)).order(ByteOrder.LITTLE_ENDIAN)
        byte[] typeStrings = slice(typeStringsOff, kp)
        int pkgSize = pkgHeader + typeStrings.length + pool.size() + body.size()
        ph.putInt(4, pkgSize)
        ph.putInt(280, nkn)   // lastPublicKey
        pkg.write(ph.array()); pkg.write(typeStrings); pkg.write(pool.toByteArray()); pkg.write(body.toByteArray())
        def out = new ByteArrayOutputStream()
        byte[] before = slice(0, pkgOff)
        def th = ByteBuffer.wrap(before).order(ByteOrder.LITTLE_ENDIAN)
        th.putInt(4, before.length + pkg.size() + (b.capacity() - end))
        out.write(th.array()); out.write(pkg.toByteArray()); out.write(slice(end, b.capacity()))
        out.toByteArray()
    }
}

// which framework resources do the app and the libraries refer to?
def refs = new HashSet<List<String>>()
[mergedManifest].each { f ->
    String t = f.getText('UTF-8')
    t.findAll(/\bandroid:([A-Za-z0-9_]+)\s*=/) { m, n -> refs << ['attr', n] }
    t.findAll(/@\*?android:([a-z]+)\/([A-Za-z0-9_.]+)/) { m, ty, n -> refs << [ty, n] }
}
([appRes] + libRes).each { File r ->
    if (!r.isDirectory()) return
    r.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        String t = f.getText('UTF-8')
        t.findAll(/\bandroid:([A-Za-z0-9_]+)\s*=/) { all, n -> refs << ['attr', n] }
        t.findAll(/name="android:([A-Za-z0-9_]+)"/) { all, n -> refs << ['attr', n] }
        t.findAll(/\?android:(?:attr\/)?([A-Za-z0-9_]+)/) { all, n -> refs << ['attr', n] }
        t.findAll(/@\*?android:([a-z]+)\/([A-Za-z0-9_.]+)/) { all, ty, n -> refs << [ty, n] }
    }
}
File fwDir = new File(target, 'android-framework')
File fwExt = new File(fwDir, 'framework-res-ext.apk')
byte[] fwArscBytes = new ZipFile(frameworkApk).withCloseable { z -> z.getInputStream(z.getEntry('resources.arsc')).bytes }
def fw = new Arsc(fwArscBytes)
def missing = refs.findAll { ty, n -> !fw.names[ty].contains(n) }
def androidAll = p.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }?.file
def adds = []
if (missing) {
    if (!androidAll) throw new IllegalStateException('android-all is needed to look up ids of ' + missing)
    def cl = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
    // formats of newer framework attrs (ResTable_map::TYPE_*); unknown ones accept anything
    def attrFormats = [lStar: 0x20]
    missing.sort().each { ty, n ->
        Integer id = null
        try { id = cl.loadClass("android.R\$${ty}").getField(n.replace('.', '_')).getInt(null) } catch (Throwable ignored) {}
        if (id == null) { log.warn("android-aar: @android:$ty/$n is in neither framework (API 29 nor android-all)"); return }
        switch (ty) {
            case 'attr': adds << ['attr', n, id, 'attr', attrFormats[n] ?: 0xffff]; break
            case 'color': adds << ['color', n, id, 'value', 0x1c, 0xff000000 as int]; break
            case 'drawable': adds << ['drawable', n, id, 'value', 0x1c, 0]; break
            case 'dimen': adds << ['dimen', n, id, 'value', 0x05, 0]; break
            case 'integer': adds << ['integer', n, id, 'value', 0x10, 0]; break
            case 'bool': adds << ['bool', n, id, 'value', 0x12, 0]; break
            case 'style': adds << ['style', n, id, 'style']; break
            default: log.warn("android-aar: cannot add framework $ty/$n")
        }
    }
    cl.close()
}
String sig = "${frameworkApk.path} ${frameworkApk.length()} ${frameworkApk.lastModified()}\n" + adds.collect { it.join(',') }.join(';')
File sigFile = new File(fwDir, 'framework-res-ext.txt')
if (!fwExt.exists() || !sigFile.exists() || sigFile.text != sig) {
    fwDir.mkdirs()
    byte[] patched = adds ? fw.patch(adds) : fwArscBytes
    new ZipFile(frameworkApk).withCloseable { z ->
        new ZipOutputStream(new FileOutputStream(fwExt)).withCloseable { zo ->
            byte[] mfb = z.getInputStream(z.getEntry('AndroidManifest.xml')).bytes
            zo.putNextEntry(new ZipEntry('AndroidManifest.xml')); zo.write(mfb); zo.closeEntry()
            def e = new ZipEntry('resources.arsc'); e.method = ZipEntry.STORED; e.size = patched.length; e.compressedSize = patched.length
            def crc = new CRC32(); crc.update(patched); e.crc = crc.value
            zo.putNextEntry(e); zo.write(patched); zo.closeEntry()
        }
    }
    sigFile.text = sig
    log.info("android-aar: framework-res-ext.apk = API 29 framework + ${adds.size()} newer resources: " + adds.collect { "${it[0]}/${it[1]}" }.take(8).join(', ') + (adds.size() > 8 ? ', ...' : ''))
}

// ---------------------------------------------------------------- 5: aapt
// aapt1 has no "navigation" resource type: stage the app res with res/navigation*/ moved to res/xml*/
// (@navigation/x -> @xml/x); R.navigation is added to the app's R below with the same ids
File stagedRes = new File(target, 'aapt-res')
stagedRes.deleteDir()
def navNames = new LinkedHashSet<String>()
if (appRes.isDirectory()) {
    appRes.eachFileRecurse { File f ->
        if (f.directory) return
        String rel = appRes.toPath().relativize(f.toPath()).toString()
        String dirName = f.parentFile.name
        if (dirName == 'navigation' || dirName.startsWith('navigation-')) {
            rel = 'xml' + dirName.substring('navigation'.length()) + '/' + f.name
            navNames << f.name.replaceFirst(/\.xml$/, '')
        }
        File dest = new File(stagedRes, rel)
        dest.parentFile.mkdirs()
        if (f.name.endsWith('.xml')) {
            dest.setText(f.getText('UTF-8').replace('@navigation/', '@xml/'), 'UTF-8')
        }
        else dest.bytes = f.bytes
    }
}
if (stagedRes.isDirectory()) sanitizeRes(stagedRes)
genDir.deleteDir(); genDir.mkdirs()
p.addCompileSourceRoot(genDir.path)
p.addCompileSourceRoot(new File(base, 'stubs/java').path)
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', mergedManifest.path, '-I', fwExt.path, '-J', genDir.path, '-F', apOut.path,
           '--output-text-symbols', target.path]
// library R classes: 'symbols' (default) = each library's own R.txt symbols, written below;
// 'extra-packages' = aapt1 --extra-packages (full R copy per library package: ~50k lines each)
String libraryR = prop('android.libraryR', 'symbols')
if (libraryR == 'extra-packages' && libSymbols) cmd += ['--extra-packages', libSymbols.keySet().join(':')]
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
cmd += ['-S', stagedRes.path]
libRes.each { cmd += ['-S', it.path] }
def proc = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) {
    throw new RuntimeException("aapt failed (${proc.exitValue()}):\n" + err.toString().readLines().findAll { !it.trim().isEmpty() }.take(60).join('\n'))
}
def warn = err.toString().readLines().findAll { !it.trim().isEmpty() }
if (warn) log.debug(warn.join('\n'))

if (navNames) {
    File appR = new File(genDir, appPackage.replace('.', '/') + '/R.java')
    def ids = [:]
    new File(target, 'R.txt').eachLine { l -> def m = l =~ /^int xml (\w+) (0x[0-9a-f]+)$/; if (m && navNames.contains(m[0][1])) ids[m[0][1]] = m[0][2] }
    String src = appR.getText('UTF-8')
    int last = src.lastIndexOf('}')
    String nav = '    public static final class navigation {\n' + ids.collect { k, v -> "        public static final int ${k}=${v};\n" }.join('') + '    }\n'
    appR.setText(src.substring(0, last) + nav + src.substring(last), 'UTF-8')
}

// R for each library package: only the symbols in the library's R.txt, with the final ids/indices
// from the app's R.txt (what AGP does; aapt1 --extra-packages would write the full R into every package,
// 45 x 50k lines here)
def appSymbols = [:]
new File(target, 'R.txt').eachLine { l ->
    def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m) appSymbols[m[0][2] + '/' + m[0][3]] = [m[0][1], m[0][4]]
}
int missingSymbols = 0
if (libraryR == 'symbols') libSymbols.each { String pkg, Set<String> lines ->
    def byClass = new TreeMap<String, List<String>>()
    lines.each { l ->
        def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /
        if (!m) return
        def v = appSymbols[m[0][2] + '/' + m[0][3]]
        if (v == null) { missingSymbols++; return }   // stale entries, e.g. symbols of an older dependency version
        byClass.computeIfAbsent(m[0][2]) { [] } << "    public static final ${v[0]} ${m[0][3]} = ${v[1]};".toString()
    }
    def sb = new StringBuilder("/* generated by build/android-aar.groovy from R.txt */\npackage ${pkg};\n\npublic final class R {\n  private R() {}\n")
    byClass.each { cls, fields ->
        sb << "  public static final class ${cls} {\n    private ${cls}() {}\n"
        new LinkedHashSet(fields).each { sb << it << '\n' }
        sb << '  }\n'
    }
    sb << '}\n'
    File rf = new File(genDir, pkg.replace('.', '/') + '/R.java')
    rf.parentFile.mkdirs()
    rf.setText(sb.toString(), 'UTF-8')
}
if (missingSymbols) log.info("android-aar: ${missingSymbols} library R.txt symbols not in the app's R.txt")

// ---------------------------------------------------------------- 6: Robolectric build-system API
File tc = new File(p.build.testOutputDirectory, 'com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
def props = new Properties()
props.setProperty('android_merged_manifest', mergedManifest.absolutePath)
props.setProperty('android_resource_apk', apOut.absolutePath)
props.setProperty('android_custom_package', appPackage)
tc.withWriter { props.store(it, 'generated by build/android-aar.groovy') }
log.info("android-aar: resources.ap_ (${apOut.length() >> 10} KiB) + R for ${libSymbols.size() + 1} packages in ${System.currentTimeMillis() - t0} ms")
