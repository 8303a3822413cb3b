package com.ant.launcher.theme.android;

import com.android.build.gradle.internal.incremental.IncrementalChange;
import com.android.build.gradle.internal.incremental.InstantReloadException;

public final class BuildConfig {
  public static IncrementalChange $change;

  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.ant.launcher.theme.android";

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  public BuildConfig() {
    init();
  }

  /**
   * Constructor used for Instant Run.
   */
    BuildConfig(Object[] arguments, InstantReloadException exception) {
        initFromArguments(arguments, exception);
    }

    /**
     * Dispatches calls to the superclass methods by the hash code of their signature.
     */
    public static Object access$super(BuildConfig config, String signature, Object... arguments) {
        try {
            Object result;
            switch (signature.hashCode()) {
                case -2128160755:
                    result = config.super$toString();
                    break;
                case -1600833221:
                    config.super$wait(((Number) arguments[0]).longValue(), ((Number) arguments[1]).intValue());
                    result = null;
                    break;
                case -1554832987:
                    config.super$finalize();
                    result = null;
                    break;
                case -1166127280:
                    config.super$notify();
                    result = null;
                    break;
                case -1021472056:
                    config.super$wait(((Number) arguments[0]).longValue());
                    result = null;
                    break;
                case -712101345:
                    config.super$notifyAll();
                    result = null;
                    break;
                case 201261558:
                    result = config.super$getClass();
                    break;
                case 244142972:
                    config.super$wait();
                    result = null;
                    break;
                case 1403628309:
                    result = config.super$hashCode();
                    break;
                case 1814730534:
                    result = config.super$equals(arguments[0]);
                    break;
                case 2025021518:
                    result = config.super$clone();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            signature, Integer.valueOf(signature.hashCode()), "com/ant/launcher/theme/android/BuildConfig"));
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Lets a loaded Instant Run patch take over construction.
    private void init() {
        IncrementalChange change = $change;
        if (change != null) {
            Object[] arguments = new Object[1];
            arguments[0] = arguments;
            initFromArguments((Object[]) change.access$dispatch("init$args.([Ljava/lang/Object;)Ljava/lang/Object;", arguments), null);
        }
        if (change != null) {
            change.access$dispatch("init$body.(Lcom/ant/launcher/theme/android/BuildConfig;)V", this);
        }
    }

    private void initFromArguments(Object[] arguments, InstantReloadException exception) {
        try {
            String signature = (String) arguments[0];
            switch (signature.hashCode()) {
                case -1968665286:
                    break;
                case -1820686824:
                    // This class's own constructor: its body is the dispatch that led here, so it is not
                    // run again.
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            signature, Integer.valueOf(signature.hashCode()), "com/ant/launcher/theme/android/BuildConfig"));
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private String super$toString() {
        return super.toString();
    }

    private void super$wait(long timeout, int nanos) throws InterruptedException {
        super.wait(timeout, nanos);
    }

    private void super$finalize() throws Throwable {
        super.finalize();
    }

    private void super$notify() {
        super.notify();
    }

    private void super$wait(long timeout) throws InterruptedException {
        super.wait(timeout);
    }

    private void super$notifyAll() {
        super.notifyAll();
    }

    private Class super$getClass() {
        return super.getClass();
    }

    private void super$wait() throws InterruptedException {
        super.wait();
    }

    private int super$hashCode() {
        return super.hashCode();
    }

    private boolean super$equals(Object other) {
        return super.equals(other);
    }

    private Object super$clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
