package unnamed;

import java.util.Collection;

import kotlin.jvm.KotlinReflectionNotSupportedError;

@SinceKotlin(version = "1.1")
public final class ClassReference implements KDeclarationContainer {
	@NonNull2 public final Class<?> jClass;
	@NonNull2 public final String moduleName;

	public ClassReference(@NonNull2 Class<?> jClass, @NonNull2 String moduleName) {
		Intrinsics.checkNotNullParameter(jClass, "jClass");
		Intrinsics.checkNotNullParameter(moduleName, "moduleName");
		this.jClass = jClass;
		this.moduleName = moduleName;
	}

	@Override @NonNull2 
	public Class<?> getJClass() {
		return jClass;
	}

	@NonNull2 
	@Override public Collection<KCallableMember<?>> getMembers() {
		throw new KotlinReflectionNotSupportedError();
	}

	@Override public boolean equals(@Nullable2 Object other) {
		// Two references to the same class from different modules compare equal.
		return other instanceof ClassReference
				&& Intrinsics.areEqual(getJClass(), ((ClassReference) other).getJClass());
	}

	@Override public int hashCode() {
		return getJClass().hashCode();
	}

	@NonNull2 
	@Override public String toString() {
		return getJClass().toString() + " (Kotlin reflection is not available)";
	}
}
