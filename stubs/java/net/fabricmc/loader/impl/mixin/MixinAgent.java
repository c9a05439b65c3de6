// Stand-in for Fabric Loader's mixin bootstrap: starts Mixin and transforms classes as they load.
package net.fabricmc.loader.impl.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import net.fabricmc.loader.impl.metadata.ModJsons;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    // Mixin's own, ASM's and the JDK's classes are never targets, and loading them happens inside a transform.
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/google/", "net/fabricmc/loader/impl/mixin/"};

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (String config : ModJsons.listed(ClassLoader.getSystemClassLoader(), "config", "mixins")) {
            Mixins.addConfiguration(config);
        }
        // Client and server share this JVM, so the client mixins must apply too.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        // Nothing is applied until the environment reaches the default phase.
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new Transformer());
    }

    private static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
                byte[] bytes) {
            if (loader == null || className == null || redefined != null || skipped(className)) {
                return null;
            }
            IMixinTransformer transformer = StandInMixinService.transformer;
            if (transformer == null) {
                return null;
            }
            try {
                String name = className.replace('/', '.');
                return transformer.transformClassBytes(name, name, bytes);
            } catch (Throwable t) {
                // The JVM would otherwise drop the error and load the class untransformed.
                System.err.println("Mixin failed on " + className + ":");
                t.printStackTrace();
                return null;
            }
        }

        private static boolean skipped(String className) {
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
