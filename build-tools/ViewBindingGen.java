import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the view binding classes that the Android Gradle plugin would generate, one per
 * res/layout/*.xml, for a build without that plugin.
 * Usage: java ViewBindingGen.java RES_DIR OUT_DIR PACKAGE   (e.g. com.alpha.book.databinding)
 * Class name from the file name (activity_main.xml -> ActivityMainBinding; a name that already
 * ends in a numbered "_bindingN" keeps it: home_banner_binding2.xml -> HomeBannerBinding2), one
 * public final field per view with an id (tv_title -> tvTitle), an included layout with an id as
 * a field of its binding. A root with tools:viewBindingIgnore="true" is skipped; merge roots are
 * not supported.
 */
public class ViewBindingGen {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    record Field(String name, String type, String idRef, boolean include, boolean root) {}

    public static void main(String[] args) throws Exception {
        File layoutDir = new File(args[0], "layout");
        String pkg = args[2];
        String rClass = pkg.substring(0, pkg.lastIndexOf('.')) + ".R";
        File outDir = new File(args[1], pkg.replace('.', File.separatorChar));
        outDir.mkdirs();
        File[] files = layoutDir.listFiles((d, n) -> n.endsWith(".xml"));
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        for (File file : files) {
            String layout = file.getName().substring(0, file.getName().length() - 4);
            Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
            if ("true".equals(root.getAttributeNS(TOOLS, "viewBindingIgnore"))) {
                continue;
            }
            if (root.getTagName().equals("merge")) {
                throw new IllegalArgumentException(file + ": <merge> roots are not supported");
            }
            Map<String, Field> fields = new LinkedHashMap<>();
            collect(root, true, rClass, fields);
            String cls = className(layout);
            String code = generate(pkg, rClass, cls, layout, viewType(root), new ArrayList<>(fields.values()));
            Files.writeString(new File(outDir, cls + ".java").toPath(), code);
        }
    }

    static String className(String layout) {
        String camel = camel(layout, true);
        return camel.matches(".*Binding\\d+") ? camel : camel + "Binding";
    }

    static String camel(String name, boolean upperFirst) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        if (!upperFirst && sb.length() > 0) {
            sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
        }
        return sb.toString();
    }

    static String viewType(Element e) {
        String tag = e.getTagName().equals("view") ? e.getAttribute("class") : e.getTagName();
        if (tag.contains(".")) {
            return tag;
        }
        switch (tag) {
            case "View": case "ViewGroup": case "ViewStub": case "SurfaceView": case "TextureView":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit." + tag;
            default:
                return "android.widget." + tag;
        }
    }

    static void collect(Element e, boolean isRoot, String rClass, Map<String, Field> fields) {
        String id = e.getAttributeNS(ANDROID, "id");
        if (id.startsWith("@+id/") || id.startsWith("@id/") || id.startsWith("@android:id/")) {
            String name = id.substring(id.indexOf('/') + 1);
            String idRef = (id.startsWith("@android:") ? "android.R" : rClass) + ".id." + name;
            String field = camel(name, false);
            if (e.getTagName().equals("include")) {
                String included = e.getAttribute("layout");
                String type = className(included.substring(included.indexOf('/') + 1));
                fields.putIfAbsent(field, new Field(field, type, idRef, true, false));
            } else if (!e.getTagName().equals("fragment")) {
                fields.putIfAbsent(field, new Field(field, viewType(e), idRef, false, isRoot));
            }
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element child) {
                collect(child, false, rClass, fields);
            }
        }
    }

    static String generate(String pkg, String rClass, String cls, String layout, String rootType, List<Field> fields) {
        StringBuilder s = new StringBuilder();
        s.append("// Generated by build-tools/ViewBindingGen.java from res/layout/").append(layout).append(".xml. Do not edit.\n");
        s.append("package ").append(pkg).append(";\n\n");
        s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        s.append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n");
        s.append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n\n");
        s.append("public final class ").append(cls).append(" implements ViewBinding {\n");
        s.append("  @NonNull\n  private final ").append(rootType).append(" rootView;\n\n");
        for (Field f : fields) {
            s.append("  @NonNull\n  public final ").append(f.type).append(' ').append(f.name).append(";\n\n");
        }
        // Constructor.
        s.append("  private ").append(cls).append("(@NonNull ").append(rootType).append(" rootView");
        for (Field f : fields) {
            s.append(", @NonNull ").append(f.type).append(' ').append(f.name);
        }
        s.append(") {\n    this.rootView = rootView;\n");
        for (Field f : fields) {
            s.append("    this.").append(f.name).append(" = ").append(f.name).append(";\n");
        }
        s.append("  }\n\n");
        s.append("  @Override\n  @NonNull\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
        s.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n");
        s.append("    return inflate(inflater, null, false);\n  }\n\n");
        s.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater,\n");
        s.append("      @Nullable ViewGroup parent, boolean attachToParent) {\n");
        s.append("    View root = inflater.inflate(").append(rClass).append(".layout.").append(layout).append(", parent, false);\n");
        s.append("    if (attachToParent) {\n      parent.addView(root);\n    }\n    return bind(root);\n  }\n\n");
        // bind: looks up each view; the first one missing names its id in the exception.
        s.append("  @NonNull\n  public static ").append(cls).append(" bind(@NonNull View rootView) {\n");
        StringBuilder args = new StringBuilder("(" + rootType + ") rootView");
        StringBuilder body = new StringBuilder();
        for (Field f : fields) {
            if (f.root) {
                args.append(", (").append(f.type).append(") rootView");
                continue;
            }
            String local = f.include ? "binding_" + f.name : f.name;
            body.append("      id = ").append(f.idRef).append(";\n");
            body.append("      ").append(f.include ? "View" : f.type).append(' ').append(f.name)
                    .append(" = ViewBindings.findChildViewById(rootView, id);\n");
            body.append("      if (").append(f.name).append(" == null) {\n        break missingId;\n      }\n");
            if (f.include) {
                body.append("      ").append(f.type).append(' ').append(local).append(" = ")
                        .append(f.type).append(".bind(").append(f.name).append(");\n");
            }
            args.append(", ").append(local);
        }
        if (body.length() == 0) {
            s.append("    if (rootView == null) {\n      throw new NullPointerException(\"rootView\");\n    }\n");
            s.append("    return new ").append(cls).append("(").append(args).append(");\n  }\n}\n");
            return s.toString();
        }
        s.append("    int id;\n    missingId: {\n").append(body);
        s.append("      return new ").append(cls).append("(").append(args).append(");\n    }\n");
        s.append("    String missingId = rootView.getResources().getResourceName(id);\n");
        s.append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n  }\n}\n");
        return s.toString();
    }
}
