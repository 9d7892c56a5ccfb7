/*
 * Reads cave_dweller.mixins.json from the classpath and joins its package to each entry of the
 * common and client lists. For each mixin it finds the target from the class bytes alone, loads
 * that target and looks for a sign that the mixin was merged into it.
 */
package de.tormedor.cave_dweller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

// Every mixin of the config is applied to its target by the agent (common and client lists).
class MixinsAppliedTest {
    @Test
    void everyMixinIsApplied() throws Exception {
        JsonObject config;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("cave_dweller.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        List<String> mixins = new ArrayList<>();
        for (String list : List.of("mixins", "client")) {
            config.getAsJsonArray(list).forEach(e -> mixins.add(pkg + "." + e.getAsString()));
        }
        // 21 is the combined length of both lists; adding or removing a mixin in the JSON means
        // changing it.
        assertEquals(21, mixins.size());
        for (String mixin : mixins) {
            // Read the mixin's bytes only: mixin classes must never be loaded directly.
            ClassNode node = new ClassNode();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(mixin.replace('.', '/') + ".class")) {
                // Only annotations are needed, so method bodies are skipped.
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            // @Mixin is not kept at run time, so it shows up among the invisible annotations, with
            // a descriptor ending in /Mixin;.
            AnnotationNode ann = node.invisibleAnnotations.stream().filter(a -> a.desc.endsWith("/Mixin;")).findFirst().orElseThrow();
            // ASM stores annotation values as a flat name, value, name, value list, so the entry
            // after "value" is the target array; only its first target is checked.
            Type target = (Type) ((List<?>) ann.values.get(ann.values.indexOf("value") + 1)).get(0);
            Class<?> cls = Class.forName(target.getClassName());
            // An interface mixin leaves the target implementing it, while a class mixin shows
            // through methods tagged with @MixinMerged.
            boolean applied = cls.getName().equals(mixin) || List.of(cls.getInterfaces()).stream().anyMatch(i -> i.getName().equals(mixin));
            for (Method m : cls.getDeclaredMethods()) {
                MixinMerged merged = m.getAnnotation(MixinMerged.class);
                applied |= merged != null && merged.mixin().equals(mixin);
            }
            assertTrue(applied, mixin + " is not applied to " + cls.getName());
        }
    }
}
