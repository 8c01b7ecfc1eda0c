/*
 * Holds the State enum of four stages: stopped, preparing, playing and paused.
 */
package com.mivorio.dev698072.app764804;

public final class PlayerStates {
    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
