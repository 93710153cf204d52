/*
 * Rewrites, in place, every .class file under each folder given as an argument so that type names
 * starting with an old support-library prefix point at their AndroidX package instead. A single
 * Remapper holds the prefix table lookup, and ASM's ClassRemapper applies it to each class as
 * ClassReader streams the class into a ClassWriter. Names that already start with androidx match
 * no prefix, so running the tool twice leaves the second run's output unchanged.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites the old support-library class names that SmartRefreshLayout 2.0.6 and
 * roundedimageview 2.3.0 still reference to their AndroidX names (what Android's build does
 * with "jetifier"), in the class files under the given folders.
 */
public class Jetify {
    /**
     * Insertion order matters because map() takes the first matching key:
     * android/support/v4/view/ViewPager must come before android/support/v4/view/, or ViewPager
     * would land in androidx/core/view.
     */
    private static final Map<String, String> PREFIXES = new LinkedHashMap<>();
    static {
        PREFIXES.put("android/support/annotation/", "androidx/annotation/");
        PREFIXES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        PREFIXES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        PREFIXES.put("android/support/v4/content/", "androidx/core/content/");
        PREFIXES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        PREFIXES.put("android/support/v4/view/", "androidx/core/view/");
        PREFIXES.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        PREFIXES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        PREFIXES.put("android/support/v4/app/", "androidx/fragment/app/");
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        // Example: android/support/v4/view/ViewPager$OnPageChangeListener matches
                        // the ViewPager entry and becomes
                        // androidx/viewpager/widget/ViewPager$OnPageChangeListener, keeping the
                        // suffix after the prefix.
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        for (String dir : args) {
            try (Stream<Path> files = Files.walk(Paths.get(dir))) {
                // The stream is turned into an Iterable so the loop body can throw IOException,
                // which a lambda passed to forEach could not.
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // With flags 0, ASM computes neither max stack nor frames; the existing ones
                    // are copied through the remapper.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(Files.readAllBytes(p)).accept(new ClassRemapper(writer, remapper), 0);
                    Files.write(p, writer.toByteArray());
                }
            }
        }
    }
}
