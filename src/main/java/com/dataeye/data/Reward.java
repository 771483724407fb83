package com.dataeye.data;

public class Reward {
}
