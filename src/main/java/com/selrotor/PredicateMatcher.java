package com.selrotor;

abstract class PredicateMatcher {

    private Condition<String> predicate;

    PredicateMatcher(Condition<String> predicate) {
        this.predicate = predicate;
    }

    protected final boolean match(String what) {
        return predicate.test(what);
    }

}
