package com.norvarel.qukan.patch;

/**
 * A hot patch's hook for the methods of one class. The instant-run installer sets it as that class's static
 * sMethodTrampoline; every instrumented method then offers its call here first.
 */
public interface MethodTrampoline {

    /**
     * @param modifiers  the method's java.lang.reflect.Modifier bits
     * @param methodId   the id that the build gave the method
     * @param receiver   the instance, or null for a static method
     * @param args       the call's arguments
     * @param returnType the method's return type (Void.TYPE for void)
     */
    TrampolineResult invoke(int modifiers, int methodId, Object receiver, Object[] args, Class<?> returnType);

    /** The name of the class whose sMethodTrampoline this hook is set on. */
    String getHookedClassPath();
}
