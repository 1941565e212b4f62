package com.install4j.gui;

/*package*/ class Placeholder2 {
}
