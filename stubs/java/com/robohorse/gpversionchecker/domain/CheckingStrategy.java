// Stand-in for the GPVersionChecker library (com.robohorse.gpversionchecker), which no registry
// serves here: when to check the store. The stand-in never reaches a store, so it reads no value.
package com.robohorse.gpversionchecker.domain;

public enum CheckingStrategy {
    ALWAYS
}
