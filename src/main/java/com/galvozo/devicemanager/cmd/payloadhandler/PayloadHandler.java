package com.galvozo.devicemanager.cmd.payloadhandler;

import java.util.concurrent.Callable;

/**
 * Turns the payload of one response into the value its callback receives. Subclasses declare a
 * constructor taking the payload (byte[]), because the comm manager creates them by reflection,
 * and run on a background thread.
 */
public abstract class PayloadHandler<T> implements Callable<T> {
    public final byte[] payload;

    public PayloadHandler(byte[] payload) {
        this.payload = payload;
    }
}
