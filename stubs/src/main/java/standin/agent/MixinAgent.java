// Stand-in for the game launcher's part: a java agent that applies the mod's mixins with the real Mixin library.
package standin.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Arrays;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private MixinAgent() {
    }

    // Arguments: the mixin config (default cave_dweller.mixins.json); system property standin.side = CLIENT or SERVER.
    public static void premain(String args, Instrumentation inst) {
        String config = args == null || args.isBlank() ? "cave_dweller.mixins.json" : args;
        MixinBootstrap.init();
        Mixins.addConfiguration(config);
        AgentService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment env = MixinEnvironment.getDefaultEnvironment();
        // The side comes from the standin.side system property and defaults to client, whereas a
        // real launcher sets it from the distribution it started.
        env.setSide("SERVER".equalsIgnoreCase(System.getProperty("standin.side")) ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        IMixinTransformer transformer = (IMixinTransformer) AgentService.factory.createTransformer();
        transformer.couldTransformClass(env, "java.lang.Object");
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/")
                        || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == null || Arrays.equals(out, bytes) ? null : out;
                } catch (Throwable t) {
                    // The JVM would swallow this and load the unmixed class: stop loudly instead.
                    System.err.println("Mixin failed on " + dotted);
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(3);
                    return null;
                }
            }
        });
    }
}
