/*
 * Generates at run time a small class per caller name whose call(ICallable) simply invokes the
 * callable and returns its result. build runs sanitize to make a legal class-name suffix, compile
 * to write the class bytes with Javassist's ClassFileWriter, and load to define them in a fresh
 * CallerClassLoader, then instantiates the class. Any Throwable in these steps is logged and
 * answered with the shared unknown caller.
 */
package com.glide.caller;

import com.glide.util.Log;

import javassist.bytecode.AccessFlag;
import javassist.bytecode.ClassFile;
import javassist.bytecode.ClassFileWriter;
import javassist.bytecode.Opcode;

class CallerFactory {
    private static final String ICALLER_INTERFACE_NAME = "com/glide/caller/ICaller";
    private static final String ICALLER_METHOD_DESCRIPTOR = "(Lcom/glide/caller/ICallable;)Ljava/lang/Object;";

    private static final String ICALLABLE_INTERFACE_NAME = "com/glide/caller/ICallable";
    private static final String CALL_METHOD_NAME = "call";
    private static final String ICALLABLE_METHOD_DESCRIPTOR = "()Ljava/lang/Object;";
    private static final int ICALLABLE_NUM_ARGS = 1; // "this"

    private static final String OBJECT_NAME = "java/lang/Object";
    private static final String NOARG_CONSTRUCTOR_NAME = "<init>";
    private static final String NOARG_CONSTRUCTOR_DESCRIPTOR = "()V";

    private static final String CLASS_NAME_PREFIX_JAVA = "com.glide.caller.gen.";
    private static final String CLASS_NAME_PREFIX_COMPILE = "com/glide/caller/gen/";

    static final int MAX_CLASS_NAME_LENGTH = 200;

    ICaller<?> build(String name) {
        try {
            String className = sanitize(name);
            byte[] classFile = compile(className);
            Class<? extends ICaller> clazz = load(className, classFile);
            return clazz.newInstance();
        } catch (Throwable t) {
            Log.warn("Unable to compile caller class: " + name, t);
            return CallerProvider.unknownCaller();
        }
    }

    /**
     * The regex \W matches everything outside ASCII letters, digits and underscore, so
     * "my.caller-1" becomes "my_caller_1"; only a leading digit then fails the identifier-start
     * check, so "9x" becomes "_9x". An empty name throws here, which build catches.
     */
    private String sanitize(String name) {
        name = name.replaceAll("\\W", "_");
        if (!Character.isJavaIdentifierStart(name.charAt(0))) {
            name = "_" + name;
        }
        // Truncating after the underscore prefix keeps the suffix at most 200 characters.
        if (name.length() > MAX_CLASS_NAME_LENGTH) {
            name = name.substring(0, MAX_CLASS_NAME_LENGTH);
        }
        return name;
    }

    private byte[] compile(String name) {
        final int METHOD_FLAGS = AccessFlag.PUBLIC;

        ClassFileWriter cfw = new ClassFileWriter(ClassFile.JAVA_8, 0);
        ClassFileWriter.ConstPoolWriter cp = cfw.getConstPool();
        ClassFileWriter.MethodWriter mw = cfw.getMethodWriter();

        int clazz = cp.addClassInfo(CLASS_NAME_PREFIX_COMPILE + name);
        int superClass = cp.addClassInfo(OBJECT_NAME);
        int interfaceClass = cp.addClassInfo(ICALLER_INTERFACE_NAME);

        int ctorName = cp.addUtf8Info(NOARG_CONSTRUCTOR_NAME);
        int ctorDesc = cp.addUtf8Info(NOARG_CONSTRUCTOR_DESCRIPTOR);
        int ctorNameType = cp.addNameAndTypeInfo(ctorName, ctorDesc);
        int ctorMethod = cp.addMethodrefInfo(superClass, ctorNameType);
        // Constructor body: load this and invoke Object's no-arg constructor; max stack 1, max
        // locals 1 for this alone.
        mw.begin(METHOD_FLAGS, ctorName, ctorDesc, null, null);
        mw.add(Opcode.ALOAD_0);
        mw.add(Opcode.INVOKESPECIAL);
        mw.add16(ctorMethod);
        mw.add(Opcode.RETURN);
        mw.codeEnd(1, ICALLABLE_NUM_ARGS);
        mw.end(null, null);

        int callName = cp.addUtf8Info(CALL_METHOD_NAME);
        int callerCallDesc = cp.addUtf8Info(ICALLER_METHOD_DESCRIPTOR);
        int callableCallDesc = cp.addUtf8Info(ICALLABLE_METHOD_DESCRIPTOR);
        int callNameType = cp.addNameAndTypeInfo(callName, callableCallDesc);
        int callableClass = cp.addClassInfo(ICALLABLE_INTERFACE_NAME);
        int method = cp.addInterfaceMethodrefInfo(callableClass, callNameType);
        // call(ICallable) body: load the argument from local 1, invoke ICallable.call() and return
        // its result; max stack 1, max locals 2 for this and the argument.
        mw.begin(METHOD_FLAGS, callName, callerCallDesc, null, null);
        mw.add(Opcode.ALOAD_1);
        mw.add(Opcode.INVOKEINTERFACE);
        mw.add16(method);
        // Operand bytes after the index: argument count 1 for the receiver, then a required zero.
        mw.add(1);
        mw.add(0);
        mw.add(Opcode.ARETURN);
        mw.codeEnd(1, ICALLABLE_NUM_ARGS + 1);
        mw.end(null, null);

        return cfw.end(METHOD_FLAGS, clazz, superClass, new int[] {interfaceClass}, null);
    }

    private Class<? extends ICaller> load(String name, byte[] classFile) {
        // A new loader per class lets the same generated name be defined again, since one loader
        // cannot define a class name twice; the parent resolves ICaller and ICallable.
        CallerClassLoader cl = new CallerClassLoader(CallerFactory.class.getClassLoader());
        return cl.defineCallerClass(CLASS_NAME_PREFIX_JAVA + name, classFile);
    }
}
