/*
 * Wraps a Java class as a Kotlin declaration container without reflection support: it exposes the
 * class, refuses member lookup, and derives equality, hash and text from the class alone.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collection;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KCallable;

@SinceKotlin(version = "1.1")
public final class ClassReference implements ClassBasedDeclarationContainer {
	@NonNull public final Class<?> jClass;
	@NonNull public final String moduleName;

	public ClassReference(@NonNull Class<?> jClass, @NonNull String moduleName) {
		Intrinsics.checkNotNullParameter(jClass, "jClass");
		Intrinsics.checkNotNullParameter(moduleName, "moduleName");
		this.jClass = jClass;
		this.moduleName = moduleName;
	}

	@Override @NonNull 
	public Class<?> getJClass() {
		return jClass;
	}

	@NonNull 
	@Override public Collection<KCallable<?>> getMembers() {
		// Kotlin reflection is not available through this type, so every call throws instead of
		// returning an empty collection.
		throw new KotlinReflectionNotSupportedError();
	}

	@Override public boolean equals(@Nullable Object other) {
		// moduleName is ignored here: references to one class from two modules are equal, which
		// stays consistent with hashCode.
		return other instanceof ClassReference
				&& Intrinsics.areEqual(getJClass(), ((ClassReference) other).getJClass());
	}

	@Override public int hashCode() {
		return getJClass().hashCode();
	}

	@NonNull 
	@Override public String toString() {
		return getJClass().toString() + " (Kotlin reflection is not available)";
	}
}
