package com.fenronor.jedai.core.internal;

import android.os.Handler;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ServiceMembersInjector implements MembersInjector<InjectableService> {
    private Provider<Collector> providerFirst;
    private Provider<Collector> providerSecond;
    private Provider<Collector> providerThird;
    private Provider<Collector> providerFourth;
    private Provider<Collector> providerFifth;
    private Provider<Collector> providerSixth;
    private Provider<Collector> providerSeventh;
    private Provider<Handler> handlerProvider;
    private Provider<Collector> providerEighth;
    private Provider<Collector> providerNinth;
    private Provider<Collector> providerTenth;

    public ServiceMembersInjector(Provider<Handler> handlerProvider, Provider<Collector> providerFirst, Provider<Collector> providerSecond, Provider<Collector> providerThird, Provider<Collector> providerFourth, Provider<Collector> providerFifth, Provider<Collector> providerSixth, Provider<Collector> providerSeventh, Provider<Collector> providerEighth, Provider<Collector> providerNinth, Provider<Collector> providerTenth) {
        this.handlerProvider = handlerProvider;
        this.providerFirst = providerFirst;
        this.providerSecond = providerSecond;
        this.providerThird = providerThird;
        this.providerFourth = providerFourth;
        this.providerFifth = providerFifth;
        this.providerSixth = providerSixth;
        this.providerSeventh = providerSeventh;
        this.providerEighth = providerEighth;
        this.providerNinth = providerNinth;
        this.providerTenth = providerTenth;
    }

    public static void injectFirst(InjectableService instance, Lazy<Collector> first) {
        instance.first = first;
    }

    public static void injectSecond(InjectableService instance, Lazy<Collector> second) {
        instance.second = second;
    }

    public static void injectThird(InjectableService instance, Lazy<Collector> third) {
        instance.third = third;
    }

    public static void injectFourth(InjectableService instance, Lazy<Collector> fourth) {
        instance.fourth = fourth;
    }

    public static void injectFifth(InjectableService instance, Lazy<Collector> fifth) {
        instance.fifth = fifth;
    }

    @Override
    public final void injectMembers(InjectableService instance) {
        instance.handler = this.handlerProvider.get();
        instance.first = DoubleCheck.lazy(this.providerFirst);
        instance.second = DoubleCheck.lazy(this.providerSecond);
        instance.third = DoubleCheck.lazy(this.providerThird);
        instance.fourth = DoubleCheck.lazy(this.providerFourth);
        instance.fifth = DoubleCheck.lazy(this.providerFifth);
        instance.sixth = DoubleCheck.lazy(this.providerSixth);
        instance.seventh = DoubleCheck.lazy(this.providerSeventh);
        instance.eighth = DoubleCheck.lazy(this.providerEighth);
        instance.ninth = DoubleCheck.lazy(this.providerNinth);
        instance.tenth = DoubleCheck.lazy(this.providerTenth);
    }

    public static void injectHandler(InjectableService instance, Handler handler) {
        instance.handler = handler;
    }

    public static void injectSeventh(InjectableService instance, Lazy<Collector> seventh) {
        instance.seventh = seventh;
    }

    public static void injectEighth(InjectableService instance, Lazy<Collector> eighth) {
        instance.eighth = eighth;
    }

    public static void injectNinth(InjectableService instance, Lazy<Collector> ninth) {
        instance.ninth = ninth;
    }

    public static void injectTenth(InjectableService instance, Lazy<Collector> tenth) {
        instance.tenth = tenth;
    }

    public static void injectSixth(InjectableService instance, Lazy<Collector> sixth) {
        instance.sixth = sixth;
    }
}
