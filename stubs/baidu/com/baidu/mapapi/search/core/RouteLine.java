// Stand-in for the Baidu map SDK (RouteLine), written for this app.
package com.baidu.mapapi.search.core;

import java.util.List;

/** A planned route: start and end nodes and its steps; distance in metres, duration in seconds. */
public class RouteLine<T extends RouteStep> {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<T> steps;

    public RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        int sum = 0;
        for (T step : steps) {
            sum += step.getDistance();
        }
        return sum;
    }

    public int getDuration() {
        int sum = 0;
        for (T step : steps) {
            sum += step.getDuration();
        }
        return sum;
    }
}
