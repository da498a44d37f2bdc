package CaldeTia;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Base dei test che avviano il programma da capo per ogni test: a e' il programma, p il foglio attivo. */
abstract class ConProgramma {
    Aiuto a;
    Pannello p;

    @BeforeEach
    void avvio() {
        a = Aiuto.avvia();
        p = a.pannello();
    }

    @AfterEach
    void fine() {
        a.chiudi();
    }
}
