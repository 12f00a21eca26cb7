package app.league;

import android.content.Context;

/**
 * The countries, one constant "P" + code for every country code (the index into
 * R.array.country_names). Region: 0 Europe, 1 South America, 2 Africa, 3 Asia, 4 North and Central
 * America, 5 Oceania. Level: the strength of the national league (12 by default, 20 the top).
 */
public enum Country {
    P0(3, 12), // Afeganistão
    P1(2, 14), // África do Sul
    P2(0, 12), // Albânia
    P3(0, 20), // Alemanha
    P4(0, 12), // Andorra
    P5(2, 12), // Angola
    P6(4, 12), // Anguilla
    P7(4, 12), // Antígua e Barbuda
    P8(4, 12), // Antilhas Holandesas
    P9(3, 14), // Arábia Saudita
    P10(2, 12), // Argélia
    P11(1, 20), // Argentina
    P12(0, 12), // Armênia
    P13(4, 12), // Aruba
    P14(3, 14), // Austrália
    P15(0, 15), // Áustria
    P16(0, 12), // Azerbaijão
    P17(4, 12), // Bahamas
    P18(3, 12), // Bahrein
    P19(3, 12), // Bangladesh
    P20(4, 12), // Barbados
    P21(0, 17), // Bélgica
    P22(4, 12), // Belize
    P23(2, 12), // Benin
    P24(4, 12), // Bermudas
    P25(0, 12), // Bielorrússia
    P26(1, 13), // Bolívia
    P27(0, 12), // Bósnia e Herzegovina
    P28(2, 12), // Botsuana
    P29(1, 20), // Brasil
    P30(3, 12), // Brunei
    P31(0, 12), // Bulgária
    P32(2, 12), // Burkina Faso
    P33(2, 12), // Burundi
    P34(3, 12), // Butão
    P35(2, 12), // Cabo Verde
    P36(2, 12), // Camarões
    P37(3, 12), // Camboja
    P38(4, 12), // Canadá
    P39(3, 13), // Catar
    P40(0, 12), // Cazaquistão
    P41(2, 12), // Chade
    P42(1, 15), // Chile
    P43(3, 14), // China
    P44(0, 12), // Chipre
    P45(3, 12), // Cingapura
    P46(1, 15), // Colômbia
    P47(2, 12), // Congo
    P48(3, 12), // Coreia do Norte
    P49(3, 14), // Coreia do Sul
    P50(2, 12), // Costa do Marfim
    P51(4, 12), // Costa Rica
    P52(0, 15), // Croácia
    P53(4, 12), // Cuba
    P54(0, 15), // Dinamarca
    P55(2, 12), // Djibouti
    P56(4, 12), // Dominica
    P57(2, 13), // Egito
    P58(4, 12), // El Salvador
    P59(3, 13), // Emirados Árabes Unidos
    P60(1, 14), // Equador
    P61(2, 12), // Eritreia
    P62(0, 15), // Escócia
    P63(0, 12), // Eslováquia
    P64(0, 12), // Eslovênia
    P65(0, 20), // Espanha
    P66(0, 12), // Estônia
    P67(2, 12), // Etiópia
    P68(4, 15), // EUA
    P69(3, 12), // Filipinas
    P70(0, 12), // Finlândia
    P71(3, 12), // Formosa
    P72(0, 20), // França
    P73(2, 12), // Gabão
    P74(2, 12), // Gâmbia
    P75(2, 12), // Gana
    P76(0, 12), // Geórgia
    P77(4, 12), // Granada
    P78(0, 15), // Grécia
    P79(4, 12), // Guatemala
    P80(1, 12), // Guiana
    P81(2, 12), // Guiné
    P82(2, 12), // Guiné Equatorial
    P83(2, 12), // Guiné-Bissau
    P84(4, 12), // Haiti
    P85(0, 19), // Holanda
    P86(4, 12), // Honduras
    P87(3, 12), // Hong Kong
    P88(0, 12), // Hungria
    P89(3, 12), // Iêmen
    P90(4, 12), // Ilhas Cayman
    P91(0, 12), // Ilhas Faroe
    P92(5, 12), // Ilhas Salomão
    P93(4, 12), // Ilhas Virgens Americanas
    P94(4, 12), // Ilhas Virgens Britânicas
    P95(3, 12), // Índia
    P96(3, 12), // Indonésia
    P97(0, 20), // Inglaterra
    P98(3, 13), // Irã
    P99(3, 12), // Iraque
    P100(0, 12), // Irlanda
    P101(0, 12), // Irlanda do Norte
    P102(0, 12), // Islândia
    P103(3, 12), // Israel
    P104(0, 20), // Itália
    P105(0, 12), // Iugoslávia
    P106(4, 12), // Jamaica
    P107(3, 15), // Japão
    P108(3, 12), // Jordânia
    P109(5, 12), // Kiribati
    P110(0, 12), // Kosovo
    P111(3, 12), // Kuwait
    P112(3, 12), // Laos
    P113(2, 12), // Lesoto
    P114(0, 12), // Letônia
    P115(3, 12), // Líbano
    P116(2, 12), // Líbia
    P117(0, 12), // Liechtenstein
    P118(0, 12), // Lituânia
    P119(0, 12), // Luxemburgo
    P120(3, 12), // Macau
    P121(0, 12), // Macedônia
    P122(2, 12), // Madagascar
    P123(3, 12), // Malásia
    P124(2, 12), // Malawi
    P125(3, 12), // Maldivas
    P126(2, 12), // Mali
    P127(0, 12), // Malta
    P128(3, 12), // Marianas do Norte
    P129(2, 13), // Marrocos
    P130(2, 12), // Mauritânia
    P131(4, 17), // México
    P132(3, 12), // Mianmar
    P133(2, 12), // Moçambique
    P134(0, 12), // Moldávia
    P135(3, 12), // Mongólia
    P136(0, 12), // Montenegro
    P137(2, 12), // Namíbia
    P138(3, 12), // Nepal
    P139(4, 12), // Nicarágua
    P140(2, 12), // Níger
    P141(2, 12), // Nigéria
    P142(0, 14), // Noruega
    P143(5, 12), // Nova Zelândia
    P144(3, 12), // Omã
    P145(0, 12), // País de Gales
    P146(3, 12), // Palestina
    P147(4, 12), // Panamá
    P148(5, 12), // Papua-Nova Guiné
    P149(3, 12), // Paquistão
    P150(1, 14), // Paraguai
    P151(1, 14), // Peru
    P152(0, 15), // Polônia
    P153(4, 12), // Porto Rico
    P154(0, 19), // Portugal
    P155(2, 12), // Quênia
    P156(3, 12), // Quirguistão
    P157(2, 12), // República Centro-Africana
    P158(4, 12), // República Dominicana
    P159(0, 15), // República Tcheca
    P160(0, 14), // Romênia
    P161(2, 12), // Ruanda
    P162(0, 17), // Rússia
    P163(5, 12), // Samoa
    P164(0, 12), // San Marino
    P165(4, 12), // Santa Lúcia
    P166(4, 12), // São Cristóvão e Névis
    P167(2, 12), // São Tomé e Príncipe
    P168(4, 12), // São Vicente e Granadinas
    P169(2, 12), // Senegal
    P170(2, 12), // Serra Leoa
    P171(0, 14), // Sérvia
    P172(2, 12), // Seychelles
    P173(4, 12), // Sint Maarten
    P174(3, 12), // Síria
    P175(2, 12), // Somália
    P176(3, 12), // Sri Lanka
    P177(2, 12), // Suazilândia
    P178(2, 12), // Sudão
    P179(0, 15), // Suécia
    P180(0, 16), // Suíça
    P181(4, 12), // Suriname
    P182(3, 12), // Tailândia
    P183(5, 12), // Taiti
    P184(3, 12), // Tajiquistão
    P185(2, 12), // Tanzânia
    P186(3, 12), // Timor-Leste
    P187(2, 12), // Togo
    P188(5, 12), // Tonga
    P189(4, 12), // Trinidad e Tobago
    P190(2, 13), // Tunísia
    P191(3, 12), // Turcomenistão
    P192(0, 17), // Turquia
    P193(0, 15), // Ucrânia
    P194(2, 12), // Uganda
    P195(1, 16), // Uruguai
    P196(3, 12), // Uzbequistão
    P197(5, 12), // Vanuatu
    P198(1, 14), // Venezuela
    P199(3, 12), // Vietnã
    P200(2, 12), // Zâmbia
    P201(2, 12); // Zimbábue

    private final int region;
    private final int nivel;

    Country(int region, int nivel) {
        this.region = region;
        this.nivel = nivel;
    }

    /** Number of country codes; arrays indexed by code are this long. */
    public static int getCountryCount() {
        return values().length;
    }

    public String getNome() {
        return CountryCatalog.getName(ordinal());
    }

    public int getRegion() {
        return region;
    }

    public int getNivel() {
        return nivel;
    }

    public String getFileKey() {
        return name();
    }

    public int getFlagResId(Context context) {
        return context.getResources().getIdentifier("flag_" + ordinal(), "drawable", context.getPackageName());
    }
}
