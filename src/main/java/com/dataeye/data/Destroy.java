package com.dataeye.data;

public class Destroy {
}
