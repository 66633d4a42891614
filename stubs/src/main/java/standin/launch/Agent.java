// Stand-in host: the java agent that applies the mod's mixins, with the real Mixin library, to classes as they load.
package standin.launch;

import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent implements ClassFileTransformer {
	private static final String[] SKIPPED = {
		"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "standin/",
		"org/junit/", "org/apache/maven/", "org/opentest4j/", "org/apiguardian/"
	};

	static final Set<String> seen = ConcurrentHashMap.newKeySet();
	private static volatile boolean active;
	private final IMixinTransformer transformer;

	private Agent(IMixinTransformer transformer) {
		this.transformer = transformer;
	}

	/** Whether the mixin transformer is installed. */
	public static boolean active() {
		return active;
	}

	public static void premain(String args, Instrumentation inst) {
		PrintStream out = System.out;
		System.setOut(System.err); // Mixin logs to System.out while it starts; Surefire reads System.out as its channel
		IMixinTransformer transformer;
		try {
			MixinBootstrap.init();
			Resources.mixinConfigs().forEach(Mixins::addConfiguration);
			if (MixinService.Platform.phases == null) throw new IllegalStateException("Mixin did not wire the platform agent");
			MixinService.Platform.phases.accept(MixinEnvironment.Phase.DEFAULT);
			if (MixinService.factory == null) throw new IllegalStateException("Mixin offered no transformer factory");
			transformer = MixinService.factory.createTransformer();
		} finally {
			System.setOut(out);
		}
		inst.addTransformer(new Agent(transformer));
		active = true;
	}

	@Override
	public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		if (name == null || !fromApplication(loader)) return null;
		for (String prefix : SKIPPED) {
			if (name.startsWith(prefix)) return null;
		}
		String dotted = name.replace('/', '.');
		seen.add(dotted);
		try {
			byte[] result = transformer.transformClassBytes(dotted, dotted, bytes);
			return result == null || Arrays.equals(result, bytes) ? null : result;
		} catch (Throwable t) {
			// A failed transform is only printed, and the class loads as it was. Fabric Loader
			// instead fails the class load when a mixin cannot be applied.
			System.err.println("Mixin transform of " + dotted + " failed; the class stays untransformed:");
			t.printStackTrace();
			return null;
		}
	}

	private static boolean fromApplication(ClassLoader loader) {
		ClassLoader app = ClassLoader.getSystemClassLoader();
		for (ClassLoader l = loader; l != null; l = l.getParent()) {
			if (l == app) return true;
		}
		return false;
	}
}
